/*
 * Runs the reminders path end to end against an ApiServer. Each test signs the student in, saves a
 * reminder through DefaultReminderUpsertFragmentViewModel under id 22, and waits for its instance
 * in the recordDao of that id's database. It then triggers the reminders job or work and reads the
 * result from Robolectric's NotificationManager shadow. The server is shared by all tests of the
 * class, while app.settle runs after each one. Saving must finish before the job starts, which is
 * why each test polls the DAO first.
 */
package com.priritec.reminders

import android.AppEnvironment
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.signIn
import app.workerParameters
import app.waitFor
import com.firebase.jobdispatcher.JobParameters
import com.priritec.reminders.ui.fragments.viewModels.DefaultReminderUpsertFragmentViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.scheduling.workers.DefaultRemindersWorker
import uk.co.pelrevan.android.services.DefaultRemindersJobService
import uk.co.pelrevan.android.services.RemindersJob
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The reminder notification: a one-off reminder the student saved for now is due, so the reminders
 * job shows it on the reminders channel with his message (tapping it opens the main screen) and
 * marks it shown. The program runs it as the reminders work that the main screen schedules for the
 * signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ReminderNotificationTest {

    @After
    fun settle() = app.settle()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    @Test
    fun aDueReminderShowsItsNotification() {
        val background = signIn("ben.okafor", "Stud3nt-Pass2")
        val app = ApplicationProvider.getApplicationContext<Context>()
        // A one-off reminder whose origin is the current time, so it is already due when the job
        // runs a moment later.
        val reminder = ReminderEvent(repeatType = "never", mMessage = "Bring the permission slip",
            mReminderOriginDateMillis = System.currentTimeMillis())
        DefaultReminderUpsertFragmentViewModel(app as AppEnvironment).upsert(22L, reminder)
        val instances = background.getDatabase(22L).recordDao
        // The upsert stores its data asynchronously; polling until an instance exists keeps the
        // job from running against an empty table.
        waitFor { instances.all.isNotEmpty() }

        // Creates the job service and calls onStartJob directly, with parameters whose tag is
        // RemindersJob.TAG, instead of scheduling it.
        Robolectric.buildService(DefaultRemindersJobService::class.java).create().get()
            .onStartJob(object : JobParameters { override fun getTag() = RemindersJob.TAG })

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("channel_reminders", notification.channelId)
        assertEquals("Bring the permission slip", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The content intent's saved intent must target DefaultMainActivity, the screen that a tap
        // opens.
        assertEquals(DefaultMainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        // isShown may be written after the notification is posted, so it is polled separately.
        waitFor { (instances.all.single() as ReminderInstance).isShown }
        assertEquals(true, (instances.all.single() as ReminderInstance).isShown)
    }

    @Test
    fun aDailyReminderShownJustBeforeItsTimeMovesToTheNextDay() {
        val background = signIn("ben.okafor", "Stud3nt-Pass2")
        val app = ApplicationProvider.getApplicationContext<Context>()
        val day = 86_400_000L
        // Set yesterday, daily, for five minutes from now: today's is due within the early window.
        val origin = System.currentTimeMillis() + 5 * 60_000L - day
        DefaultReminderUpsertFragmentViewModel(app as AppEnvironment).upsert(22L, ReminderEvent(repeatType = "every_day",
            mMessage = "Feed the class fish", mReminderOriginDateMillis = origin))
        val instances = background.getDatabase(22L).recordDao
        waitFor { instances.all.isNotEmpty() }

        Robolectric.buildService(DefaultRemindersJobService::class.java).create().get()
            .onStartJob(object : JobParameters { override fun getTag() = RemindersJob.TAG })

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        // Once shown, the next one is tomorrow's, so the next pass does not show it again.
        waitFor { (instances.all.single() as ReminderInstance).reminderInstanceDate.time == origin + 2 * day }
        // Worked numbers: with now = T, origin = T + 300,000 − 86,400,000. Today's instance is
        // origin + day = T + 300,000, and after it is shown the stored date must be origin + 2 ×
        // day = T + 86,700,000.
        assertEquals(origin + 2 * day, (instances.all.single() as ReminderInstance).reminderInstanceDate.time)
    }

    @Test
    fun theRemindersWorkThatTheMainScreenSchedulesShowsADueReminder() {
        val background = signIn("ben.okafor", "Stud3nt-Pass2")
        val app = ApplicationProvider.getApplicationContext<Context>()
        // The main screen makes the signed-in user active, which schedules the background work.
        Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        // The unique work is named after the worker class; get() blocks on the returned future,
        // and single() requires exactly one entry.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(DefaultRemindersWorker::class.java.name).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)

        DefaultReminderUpsertFragmentViewModel(app as AppEnvironment).upsert(22L, ReminderEvent(repeatType = "never",
            mMessage = "Hand in the trip form", mReminderOriginDateMillis = System.currentTimeMillis()))
        waitFor { background.getDatabase(22L).recordDao.all.isNotEmpty() }

        // That work's run, once it is due.
        assertEquals(ListenableWorker.Result.success(), DefaultRemindersWorker(app, workerParameters()).doWork())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val texts = notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
        // Checking membership rather than calling single() lets other notifications be present,
        // and the message lists every text if the assertion fails.
        assertTrue(texts.toString(), "Hand in the trip form" in texts)
    }
}
