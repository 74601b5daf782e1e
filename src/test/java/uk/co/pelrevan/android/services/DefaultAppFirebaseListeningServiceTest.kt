package uk.co.pelrevan.android.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent

/**
 * A push for the signed-in teacher about a notice becomes a notification on the updates channel
 * with the push's title and body; tapping it opens the main screen on that notice. A push for
 * someone else shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultAppFirebaseListeningServiceTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun signInTeacher() {
        context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE).edit()
            .putString(User::class.java.name, """{"id":7,"type":"employee","school_id":1,"forename":"Tom"}""")
            .putBoolean("access_login_passed", true)
            .commit()
    }

    private fun receive(recipientId: Long) {
        val service = Robolectric.buildService(DefaultAppFirebaseListeningService::class.java).create().get()
        val payload = """{"recipient_id":$recipientId,"notification_type":"PNT-3","notice_id":42,""" +
            """"title":"Sports day","body":"Sports day moves to Friday"}"""
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("u", payload) }))
    }

    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Test
    fun aNoticePushShowsItsNotificationThatOpensTheNotice() {
        signInTeacher()

        receive(7L)

        val notification = notifications.getNotification(1000)
        assertEquals("channel_new_updates", notification.channelId)
        assertEquals("Sports day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Sports day moves to Friday", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DefaultMainActivity::class.java.name, opened.component?.className)
        assertTrue(opened.getBooleanExtra("should_update_notification_tray", false))
        @Suppress("DEPRECATION")
        val screen = opened.getParcelableExtra<NoticeBoardDetailsFragmentIntent>("fragmentIntent")!!
        assertEquals(7L, screen.navigationArguments.dataAccessId)
        assertEquals(42L, screen.navigationArguments.announcementEvent.id)
    }

    @Test
    fun aPushForAnotherUserShowsNothing() {
        signInTeacher()

        receive(8L)

        assertEquals(0, notifications.size())
        assertNull(notifications.getNotification(1000))
    }
}
