package uk.co.pelrevan.android.services

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.find
import app.signIn
import app.waitFor
import com.google.firebase.messaging.RemoteMessage
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * Tapping a push's notification: the main activity it starts routes the signed-in teacher home with
 * the screen the push names as its deep link (the route handler reads it from the pending fragment
 * intent the tap's extras left), so the notice's details open and load the notice from the API
 * stand-in. A student's homework push names its class task: her task opens with the to-do that the
 * task generated for her.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NotificationTapScreenTest {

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
    fun tappingANoticePushOpensTheNotice() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        // She has used the app since signing in: its home has loaded her profile.
        val earlier = Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        waitFor { background.getProfileById(11L) != null }
        earlier.pause().stop().destroy()

        val context = ApplicationProvider.getApplicationContext<Context>()
        Robolectric.buildService(DefaultAppFirebaseListeningService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("u", """{"recipient_id":11,"notification_type":"PNT-3","notice_id":2401,"title":"Sports day"}""")
        }))
        val tapped = shadowOf(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1000).contentIntent).savedIntent

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java, tapped).setup().get()

        waitFor { find(activity.supportFragmentManager, DefaultNoticeBoardDetailsFragment::class.java)?.view?.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        val details = find(activity.supportFragmentManager, DefaultNoticeBoardDetailsFragment::class.java)!!
        assertEquals("Sports day is on Friday; bring your PE kit.", details.requireView().findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun tappingAStudentsHomeworkPushOpensHerTask() {
        val background = signIn("amy.ward", "Stud3nt-Pass")
        val earlier = Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        waitFor { background.getProfileById(21L) != null }
        earlier.pause().stop().destroy()

        val context = ApplicationProvider.getApplicationContext<Context>()
        Robolectric.buildService(DefaultAppFirebaseListeningService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("u", """{"recipient_id":21,"notification_type":"PNS-1","assignment_id":801,"assignment_type":"homework","title":"Fractions worksheet"}""")
        }))
        val tapped = shadowOf(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last().contentIntent).savedIntent

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java, tapped).setup().get()

        waitFor { activity.findViewById<TextView>(R.id.details_title)?.text?.isNotEmpty() == true }
        assertEquals("Fractions worksheet", activity.findViewById<TextView>(R.id.details_title).text.toString())
        assertEquals("Complete questions 1-10.", activity.findViewById<TextView>(R.id.details_description).text.toString())
    }
}
