/*
 * Takes a signed-in teacher from the main activity to the settings activity and checks the support
 * section that slides in there. The home fragment's navigation controller opens the settings tab's
 * destination. Robolectric records the settings activity it starts without launching it, so the
 * test builds that activity from the recorded intent. The support container's x position shows the
 * slide: it sits to the right of contentFrame while closed and level with it once open. Each test
 * gets its own ApiServer, stopped after the app settles.
 */
package com.priritec.support

import android.AppEnvironment
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.navigation6.NavigationFeatures
import app.settings.ui.SettingsPresenter
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.settings.ui.DefaultSettingsActivity
import com.priritec.support.ui.fragments.DefaultSupportFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import app.signIn

/**
 * Support: a signed-in teacher opens the Settings tab, then the hub's support row, which slides the
 * support section (DefaultSupportFragment in the support container) in over the list with its help
 * centre, email and phone links and the app version; its licences row opens the licences sheet.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SupportScreenTest {

    /**
     * Set per test by startServer, so no test sees data another one changed.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    /**
     * JUnit runs this after every test, even one that fails, so the server never outlives its
     * test.
     */
    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    @Test
    fun theSupportRowShowsTheSupportSection() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // Looks only at top-level fragments and their direct children; a home fragment nested
        // deeper would not be found and first would throw.
        val home = main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .first { it is DefaultHomeFragment } as DefaultHomeFragment
        // The profile loads asynchronously after setup; reading it earlier would make the !! below
        // throw.
        waitFor { main.profile != null }
        val profile = main.profile!!
        // Features are asked for as UserType.EMPLOYEE, the type used here for the teacher signed
        // in above, and the settings tab is picked by its bottom-tab id.
        val settings = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, UserType.EMPLOYEE, profile)
            .first { it.id == BottomFeature.BottomTab.SETTINGS.id() }
        home.navigationController!!.navigateTo(settings.destination, null)
        // Runs the posted navigation so the main activity's startActivity call is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity hands back the intent the main activity asked to start, and the
        // settings activity is built from it.
        val activity = Robolectric.buildActivity(DefaultSettingsActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        val hub = activity.supportFragmentManager.findFragmentById(R.id.settingsListContainer)!!.requireView()
        val frame = activity.findViewById<View>(R.id.contentFrame)
        val section = activity.findViewById<View>(R.id.supportContainer)
        // Until layout, the frame's width is 0, and the closed-position check could pass too
        // early; both conditions together mean the section sits fully off to the right.
        waitFor { frame.width > 0 && section.x == frame.x + frame.width }

        hub.findViewById<View>(R.id.settingsSupport).performClick()
        // The slide has ended once the section's left edge meets the frame's.
        waitFor { section.x == frame.x }
        assertEquals(SettingsPresenter.SettingsSection.SUPPORT, activity.presenter.currentSection)
        val support = activity.supportFragmentManager.findFragmentById(R.id.supportContainer) as DefaultSupportFragment
        val view = support.requireView()
        assertEquals("Visit our help centre", view.findViewById<TextView>(R.id.helpCentreLink).text.toString())
        assertEquals("Email us", view.findViewById<TextView>(R.id.emailLink).text.toString())
        assertEquals("Call us on +44 (0)20 7946 0000", view.findViewById<TextView>(R.id.phoneLink).text.toString())
        assertEquals((context as AppEnvironment).appVersion, view.findViewById<TextView>(R.id.versionText).text.toString())

        view.findViewById<View>(R.id.licensesLink).performClick()
        // Lets the sheet's fragment transaction commit, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ALERT_LICENSES"))
    }
}
