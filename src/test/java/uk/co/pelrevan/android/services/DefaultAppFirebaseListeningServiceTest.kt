/*
 * Drives the push-message service under Robolectric. Each test writes a signed-in user, and for a
 * parent her children, to the app's shared preferences. It then builds a fresh service and hands
 * it a RemoteMessage whose data holds the push's JSON under the key "u". The posted notification
 * is read back from the shadow NotificationManager under id 1000, and the pending intent of its
 * tap, or of its one action, is unpacked to the fragment intent it carries. That intent's
 * navigation arguments are checked against the payload's ids. The preferences must be written
 * before the push arrives, because whether anything is shown depends on the stored user.
 */
package uk.co.pelrevan.android.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.CallAlertFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DetentionDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.FensaDexFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NotificationSettingsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SettingsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

/**
 * A push for the signed-in teacher about a notice becomes a notification on the updates channel
 * with the push's title and body; tapping it opens the main screen on that notice. A push for
 * someone else shows nothing. Each other family of pushes opens its own screen: a student's
 * homework, to-do list and detention, a parent's child's points and badges, premium and FensaDex,
 * a teacher's homework, submission, kudos event and call alert, and a marketing push's opt-out
 * action the notification settings.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultAppFirebaseListeningServiceTest {

    /**
     * Read anew on each access; preferences and system services reached through this context are
     * the ones the service itself uses in the same test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Stores an employee with id 7 as the signed-in user: pushes for recipient 7 are shown, and
     * the second test relies on recipient 8 being dropped.
     */
    private fun signInTeacher() {
        // The user goes in as JSON under User's class name, and access_login_passed marks sign-in
        // as done; commit() writes before returning, so the service created afterwards reads both.
        context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE).edit()
            .putString(User::class.java.name, """{"id":7,"type":"employee","school_id":1,"forename":"Tom"}""")
            .putBoolean("access_login_passed", true)
            .commit()
    }

    /**
     * Delivers one PNT-3 push for notice 42 to [recipientId], with the title and body the first
     * test expects on the notification.
     */
    private fun receive(recipientId: Long) {
        // A new service per push: create() runs its onCreate, as the system would before the first
        // message.
        val service = Robolectric.buildService(DefaultAppFirebaseListeningService::class.java).create().get()
        val payload = """{"recipient_id":$recipientId,"notification_type":"PNT-3","notice_id":42,""" +
            """"title":"Sports day","body":"Sports day moves to Friday"}"""
        // The payload goes under the data key "u", where the service looks for the push's JSON.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("u", payload) }))
    }

    /**
     * Like signInTeacher but for any user JSON; a null [children] makes putString remove the
     * "children" key rather than store an empty list.
     */
    private fun signIn(user: String, children: String? = null) {
        context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE).edit()
            .putString(User::class.java.name, user).putString("children", children)
            .putBoolean("access_login_passed", true)
            .commit()
    }

    /**
     * The student's id 21 and the parent's id 31 are the recipient_id values their pushes carry;
     * the student JSON also serves as the parent's only child.
     */
    private val student = """{"id":21,"type":"student","school_id":1,"forename":"Amy"}"""
    private val parent = """{"id":31,"type":"parent","school_id":1,"forename":"Pat"}"""

    /** The push as Firebase hands it over; the notification it shows, and the screen a tap on it opens. */
    @Suppress("DEPRECATION")
    private fun opened(payload: String, channel: String = "channel_new_updates"): Parcelable? {
        // Delivers the push to a fresh service, as receive() does, but with any payload.
        Robolectric.buildService(DefaultAppFirebaseListeningService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("u", payload) }))
        // Every push here is expected under notification id 1000; if none was posted, the next
        // line fails on a null notification.
        val notification = notifications.getNotification(1000)
        // The channel is checked first, so a push sent to the wrong channel fails here rather than
        // on the screen's type.
        assertEquals(channel, notification.channelId)
        // The tap's PendingIntent is unwrapped through its shadow to the Intent it would start,
        // and the screen travels as the Parcelable extra "fragmentIntent". Each caller casts it to
        // the type it expects, so a wrong screen fails with a ClassCastException.
        return shadowOf(notification.contentIntent).savedIntent.getParcelableExtra("fragmentIntent")
    }

    /**
     * A getter, so each read shadows the current NotificationManager and sees every notification
     * posted so far.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Test
    fun aNoticePushShowsItsNotificationThatOpensTheNotice() {
        signInTeacher()

        // Recipient 7 matches the stored user's id, so the notice is shown.
        receive(7L)

        val notification = notifications.getNotification(1000)
        // Notice pushes go to the updates channel, and the title and text come straight from the
        // payload's title and body.
        assertEquals("channel_new_updates", notification.channelId)
        assertEquals("Sports day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Sports day moves to Friday", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val opened = shadowOf(notification.contentIntent).savedIntent
        // The tap starts the main activity and asks it to refresh the notification tray; the
        // notice's details are the screen it opens.
        assertEquals(DefaultMainActivity::class.java.name, opened.component?.className)
        assertTrue(opened.getBooleanExtra("should_update_notification_tray", false))
        @Suppress("DEPRECATION")
        val screen = opened.getParcelableExtra<NoticeBoardDetailsFragmentIntent>("fragmentIntent")!!
        // dataAccessId is the signed-in user's id (7), while the announcement's id is the
        // payload's notice_id (42).
        assertEquals(7L, screen.navigationArguments.dataAccessId)
        assertEquals(42L, screen.navigationArguments.announcementEvent.id)
    }

    @Test
    fun aPushForAnotherUserShowsNothing() {
        signInTeacher()

        receive(8L)

        // Recipient 8 differs from the stored id 7, so nothing may be posted at all, not just
        // nothing under id 1000.
        assertEquals(0, notifications.size())
        assertNull(notifications.getNotification(1000))
    }

    @Test
    fun aHomeworkPushOpensTheStudentsHomework() {
        signIn(student)
        // The student homework push (PNS-1) opens the homework's details for assignment_id 3001 on
        // the default updates channel.
        val screen = opened("""{"recipient_id":21,"notification_type":"PNS-1","assignment_id":3001,"assignment_type":"homework"}""")
        assertEquals(3001L, (screen as WorksetDetailsContentFragmentIntent).navigationArguments.assignmentId)
    }

    @Test
    fun aDailySummaryOpensTheStudentsToDoList() {
        signIn(student)
        // The daily summary (PNS-8) carries no ids: the to-do list opens for the recipient, 21,
        // and the notification goes to the daily summaries channel.
        val screen = opened("""{"recipient_id":21,"notification_type":"PNS-8"}""", "channel_daily_summaries")
        assertEquals(21L, (screen as WorksetFragmentIntent).navigationArguments.dataAccessId)
    }

    @Test
    fun aDetentionPushOpensTheDetention() {
        signIn(student)
        // detention_id 4401 becomes the id of the detention that the details screen is given.
        val screen = opened("""{"recipient_id":21,"notification_type":"PNS-19","detention_id":4401}""")
        assertEquals(4401L, (screen as DetentionDetailsFragmentIntent).navigationArguments.detention.id)
    }

    @Test
    fun aPointsPushOpensTheChildsPointsAndMakesHerActive() {
        // The parent's stored children list holds the student (id 21) that the push names by
        // student_id.
        signIn(parent, "[$student]")
        // Points pushes (PNP-18) use the daily summaries channel, and the screen gets both
        // student_id 21 and student_praise_id 5501.
        val screen = opened("""{"recipient_id":31,"notification_type":"PNP-18","student_id":21,"student_praise_id":5501}""",
            "channel_daily_summaries")
        val args = (screen as KudosPointsBreakdownDetailsFragmentIntent).navigationArguments
        assertEquals(listOf(21L, 5501L), listOf(args.studentId, args.studentPraiseId))
        // Receiving the push also writes the named child as JSON to the "child" preference, making
        // her the active child.
        assertTrue(context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            .getString("child", null)!!.contains("\"id\":21"))
    }

    @Test
    fun aBadgePushOpensTheChildsBadges() {
        signIn(parent, "[$student]")
        // The badge push (PNP-19) needs only student_id and uses the default updates channel.
        val screen = opened("""{"recipient_id":31,"notification_type":"PNP-19","student_id":21}""")
        assertEquals(21L, (screen as KudosBadgesBreakdownFragmentIntent).navigationArguments.studentId)
    }

    @Test
    fun aPremiumPushOpensThePremiumList() {
        signIn(parent)
        // PNP-26 here and PNP-28 below carry no ids; each opens a screen keyed by the parent's own
        // id, 31, on the product updates channel.
        val screen = opened("""{"recipient_id":31,"notification_type":"PNP-26"}""", "channel_product_updates")
        assertEquals(31L, (screen as PremiumDetailsListFragmentIntent).navigationArguments.dataAccessId)
    }

    @Test
    fun aFensaDexPushOpensFensaDex() {
        signIn(parent)
        val screen = opened("""{"recipient_id":31,"notification_type":"PNP-28"}""", "channel_product_updates")
        assertEquals(31L, (screen as FensaDexFragmentIntent).navigationArguments.dataAccessId)
    }

    @Test
    fun aHomeworkPushOpensTheTeachersHomework() {
        signInTeacher()
        // The teacher's homework push (PNT-1) opens the teacher's details screen, not the
        // student's, for the same assignment_id 3001.
        val screen = opened("""{"recipient_id":7,"notification_type":"PNT-1","assignment_id":3001,"assignment_type":"homework"}""")
        assertEquals(3001L, (screen as WorksetTeacherDetailsContentFragmentIntent).navigationArguments.assignmentId)
    }

    @Test
    fun aSubmissionPushOpensTheSubmission() {
        signInTeacher()
        // Of the payload's several ids, only submission_id 3101 is checked on the submission
        // screen.
        val screen = opened("""{"recipient_id":7,"notification_type":"PNT-2","assignment_id":3001,"assignment_type":"homework",""" +
            """"submission_id":3101,"student_id":21}""")
        assertEquals(3101L, (screen as SubmissionEventsFragmentIntent).navigationArguments.submissionId)
    }

    @Test
    fun aKudosPushOpensTheKudosEvent() {
        signInTeacher()
        // kudos_event_id 6601 passes straight through as the screen's event id.
        val screen = opened("""{"recipient_id":7,"notification_type":"PNT-9","kudos_event_id":6601}""")
        assertEquals(6601L, (screen as KudosEventDetailsFragmentIntent).navigationArguments.kudosEventId)
    }

    @Test
    fun aCallAlertPushOpensTheCallAlert() {
        signInTeacher()
        // on_call_request_id 7701 becomes the call alert's id.
        val screen = opened("""{"recipient_id":7,"notification_type":"PNT-10","on_call_request_id":7701}""")
        assertEquals(7701L, (screen as CallAlertFragmentIntent).navigationArguments.callAlertId)
    }

    @Test
    fun aMarketingPushsOptOutActionOpensTheNotificationSettings() {
        signIn(parent)
        // The tap's screen is not checked here, but opened() still asserts the product updates
        // channel.
        opened("""{"recipient_id":31,"notification_type":"PNP-24","category":"MARKETING_UPDATES"}""", "channel_product_updates")
        // single() also asserts that the marketing notification has exactly one action.
        val action = notifications.getNotification(1000).actions.single()
        @Suppress("DEPRECATION")
        val screen = shadowOf(action.actionIntent).savedIntent.getParcelableExtra<Parcelable>("fragmentIntent")
        // The action opens the settings screen with notification settings as its deep link, not
        // the notification settings screen on its own.
        assertTrue((screen as SettingsFragmentIntent).navigationArguments.deepLinkFragmentIntent is NotificationSettingsFragmentIntent)
    }

    @Test
    fun aMarketingPushsActionLeavesTheSummarysTapWorking() {
        signIn(parent)
        opened("""{"recipient_id":31,"notification_type":"PNP-24","category":"MARKETING_UPDATES"}""", "channel_product_updates")
        // Besides id 1000, the push leaves a notification under tag "general" and id 0; building
        // the action's pending intent must not cancel that notification's tap intent.
        assertFalse(shadowOf(notifications.getNotification("general", 0).contentIntent).isCanceled)
    }
}
