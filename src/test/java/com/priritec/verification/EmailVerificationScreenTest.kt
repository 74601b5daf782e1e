package com.priritec.verification

import android.AppEnvironment
import app.base2.MainView
import app.navigation2.DataAccessArguments
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.priritec.verification.ui.fragments.DefaultEmailVerificationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.fragments.intents.EmailVerificationFragmentIntent
import uk.co.pelrevan.android.ui.DefaultMainActivity
import verificationresources.R

/**
 * Email verification: the main screen opens the verification screen (as the child route does for an
 * account whose email address waits for verification); the screen loads the profile from the
 * stand-in and shows what the user has to do, and its option logs the user out.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class EmailVerificationScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun find(manager: FragmentManager): DefaultEmailVerificationFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultEmailVerificationFragment) return fragment
            find(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun prefs() = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

    /**
     * The teacher signs in at the stand-in and opens the app; the main screen then shows the email
     * verification screen for her profile, as the child route does for an account that still has to
     * verify its email address.
     */
    private fun openVerificationScreen(): Pair<DefaultMainActivity, DefaultEmailVerificationFragment?> {
        val background = (context as AppEnvironment).background
        LoginRequest(SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L }),
            background.server).process(background)

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val main = activity as MainView
        main.toolbarController.setAccount(EmailVerificationFragmentIntent(
            navigationArguments = DataAccessArguments(dataAccessId = main.profile!!.id)))
        shadowOf(Looper.getMainLooper()).idle()
        return activity to find(activity.supportFragmentManager)
    }

    @Test
    fun theVerificationScreenLoadsTheProfileAndShowsItsText() {
        val (_, screen) = openVerificationScreen()
        assertNotNull(screen)

        val description = screen!!.requireView().findViewById<TextView>(R.id.b)
        val deadline = System.currentTimeMillis() + 20_000
        while (description.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The presenter has published the loaded state: with no remote message for it, the screen's
        // own fallback text shows.
        assertEquals(context.getString(R.string.f), description.text.toString())
    }

    @Test
    fun theVerificationScreensOptionLogsOut() {
        val (activity, screen) = openVerificationScreen()
        assertNotNull(screen)

        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        shadowOf(Looper.getMainLooper()).idle()

        // The host's forced log out: the stored session is gone.
        assertNull(prefs().getString(User::class.java.name, null))
    }
}
