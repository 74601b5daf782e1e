/*
 * Signs a student in against the local ApiServer and starts the main activity once, so it
 * publishes dynamic shortcuts. It then starts a second main activity with the notifications
 * shortcut's intent and checks that the notification centre fragment is shown. The server is
 * started before each test and stopped after it.
 */
package app.route

import android.content.Context
import android.os.Looper
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ApplicationProvider
import app.find
import app.signIn
import com.priritec.notificationcentre.ui.fragments.DefaultNotificationCentreFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * App shortcuts: opening the app publishes a student's launcher shortcuts (ShortcutSetup); launching
 * the notifications shortcut's intent opens her notification centre.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppShortcutTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    @Test
    fun theNotificationsShortcutOpensTheStudentsNotificationCentre() {
        signIn("amy.ward", "Stud3nt-Pass")
        // This first launch is what publishes the shortcuts read below.
        Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(ApplicationProvider.getApplicationContext<Context>())
            .firstOrNull { it.id == "shortcut_notifications" }
        assertNotNull(shortcut)
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java, shortcut!!.intent).setup().get()
        // Idling runs pending main-looper work, such as fragment transactions, before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(find(activity.supportFragmentManager, DefaultNotificationCentreFragment::class.java))
    }
}
