/*
 * Runs the Default* sync workers' doWork directly, with parameters from workerParameters(),
 * against one ApiServer shared by the class. Each test first signs a user in, through LoginRequest
 * or app.signIn, and removes that worker's DataSync_lastSync stamp from the app preferences so the
 * run is not turned away as too soon. Stored rows can appear after doWork returns, so results are
 * read by polling: the workset test idles the main looper in its own loop, and the others use
 * stored or app.waitFor. Reads go to the user's own database: 21 for the student, 11 for the
 * teacher, 22 for the second student.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.AppEnvironment
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.room.RoomDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.async2.AsyncChannel
import app.component.BackgroundContext
import app.workerParameters
import com.priritec.noticeboard.data.sync.workers.DefaultNoticeBoardWorker
import com.priritec.reminders.ui.fragments.viewModels.DefaultReminderUpsertFragmentViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.SubmissionMethod
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth

/**
 * The sync workers of a signed-in student against the API stand-in: the workset worker hands its
 * fetch to the async channel, which stores the student's to-do items in the student's database
 * (a run within the hour after the last sync is too soon and asks to be retried); the notice board
 * worker stores the school's announcement events. A teacher's workers store her class groups, marking
 * schemes, submission methods, subjects and notifications. The reminders worker shows a student's
 * due reminder.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SyncWorkersTest {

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

    /**
     * Getters, so each access asks again for the application context and, through it as
     * AppEnvironment, for its background.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val background: BackgroundContext get() = (context as AppEnvironment).background
    /**
     * The preferences file that holds the lastSync stamps. Its edits use commit(), which writes
     * synchronously, so each removal is in place before the worker runs.
     */
    private val prefs get() = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

    /**
     * Initialises the channel and injects its instance as the tracker before doWork is called.
     */
    private fun worksetWorker() = DefaultWorksetWorker(context, workerParameters()).also {
        AsyncChannel.initialize(context)
        it.injectTracker(AsyncChannel.getInstance())
    }

    private fun signInStudent() {
        // Signs the student in through LoginRequest on the application's background, and requires
        // the token ok result before the test goes on.
        val login = LoginRequest(SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L }), background.server)
        login.process(background)
        assertEquals("ASYNC/token/ok", login.result?.result)
    }

    /** The teacher signed in, her [data] due for a sync; her database. */
    private fun signInTeacher(data: String): AppDatabase {
        val background = app.signIn("teacher@northfield.example", "Teach3r-Pass")
        // Clears only this data's stamp. The workset test shows that a run with a fresh stamp is
        // refused with retry.
        prefs.edit().remove("${data}DataSync_lastSync").commit()
        return background.getDatabase(11L)
    }

    /**
     * Polls read through app.waitFor until it gives a non-empty list, and returns the last list
     * read.
     */
    private fun <T> stored(read: () -> List<T>): List<T> {
        var rows = emptyList<T>()
        app.waitFor { rows = read(); rows.isNotEmpty() }
        return rows
    }

    /**
     * Counts rows in notification_items with a raw query on the Room database; use closes the
     * cursor.
     */
    private fun notificationRows(db: Any) =
        (db as RoomDatabase).query("SELECT COUNT(*) FROM notification_items", null).use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun worksetWorkerStoresTheStudentsToDoItems() {
        signInStudent()

        // Sign-in stamps the sync time, so the first run comes too soon.
        assertEquals(ListenableWorker.Result.retry(), worksetWorker().doWork())

        // An hour later (a push that changes the workset removes the stamp the same way).
        prefs.edit().remove("WorksetDataSync_lastSync").commit()
        // With the stamp gone, the same kind of run now succeeds.
        assertEquals(ListenableWorker.Result.success(), worksetWorker().doWork())

        val dao = background.getDatabase(21L).reportDao
        var stored = emptyList<Long>()
        // Up to 100 tries with 50 ms between them, about five seconds in all. Each try idles the
        // main looper so work posted to it runs, reads the to-do items, and stops at the first
        // non-empty list.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            stored = dao.all.filterIsInstance<ToDoItem>().map { it.id }
            if (stored.isNotEmpty()) break
            Thread.sleep(50)
        }
        // Exactly one to-do item, id 1001, is expected for this student.
        assertEquals(listOf(1001L), stored)
    }

    @Test
    fun noticeBoardWorkerStoresTheAnnouncementEvents() {
        signInStudent()
        prefs.edit().remove("NoticeBoardDataSync_lastSync").commit()

        // Unlike the other workers here, this one's doWork is called inside runBlocking.
        val result = runBlocking { DefaultNoticeBoardWorker(context, workerParameters()).doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        val events = background.getDatabase(21L).settingsDao.all.filterIsInstance<AnnouncementEvent>()
        // The announcement events are read through the student's settingsDao and must be exactly
        // id 2401.
        assertEquals(listOf(2401L), events.map { it.id })
    }

    @Test
    fun classGroupsWorkerStoresTheTeachersClasses() {
        val db = signInTeacher("ClassGroups")
        assertEquals(ListenableWorker.Result.success(), DefaultClassGroupsWorker(context, workerParameters()).doWork())
        // Only checks that 601 is among the stored class groups.
        assertTrue(601L in stored { db.resettableDao.queryAll(null, null).filterIsInstance<ClassGroup>().map { it.id } })
    }

    @Test
    fun markingSchemesWorkerStoresTheMarkingSchemes() {
        val db = signInTeacher("MarkingSchemes")
        assertEquals(ListenableWorker.Result.success(), DefaultMarkingSchemesWorker(context, workerParameters()).doWork())
        assertEquals(listOf(1501L), stored { db.draftDao.queryAll(null, null).map { it.id } })
    }

    @Test
    fun submissionMethodsWorkerStoresTheSubmissionMethods() {
        val db = signInTeacher("SubmissionMethods")
        assertEquals(ListenableWorker.Result.success(), DefaultSubmissionMethodsWorker(context, workerParameters()).doWork())
        // Sorted so the comparison does not depend on the order the DAO returns rows.
        assertEquals(listOf(1601L, 1602L), stored { db.logDao.queryAll(null, null).filterIsInstance<SubmissionMethod>().map { it.id }.sorted() })
    }

    @Test
    fun subjectsWorkerStoresTheSubjects() {
        val db = signInTeacher("Subjects")
        assertEquals(ListenableWorker.Result.success(), DefaultSubjectsWorker(context, workerParameters()).doWork())
        // Sorted for the same reason as the submission methods.
        assertEquals(listOf(701L, 702L), stored { db.timelineDao.queryAll(null, null).filterIsInstance<Subject>().map { it.id }.sorted() })
    }

    @Test
    fun notificationCentreWorkerStoresTheTeachersNotifications() {
        val db = signInTeacher("NotificationCentre")
        assertEquals(ListenableWorker.Result.success(), DefaultNotificationCentreWorker(context, workerParameters()).doWork())
        // Waits for any row to appear, then requires exactly one.
        app.waitFor { notificationRows(db) > 0 }
        assertEquals(1L, notificationRows(db))
    }

    @Test
    fun remindersWorkerShowsADueReminder() {
        val background = app.signIn("ben.okafor", "Stud3nt-Pass2")
        // Saves a reminder for user 22 that never repeats and whose origin time is now; the worker
        // is expected to show it.
        DefaultReminderUpsertFragmentViewModel(context as AppEnvironment).upsert(22L, ReminderEvent(repeatType = "never",
            mMessage = "Bring the permission slip", mReminderOriginDateMillis = System.currentTimeMillis()))
        // Waits until the reminder row is in user 22's database before running the worker.
        app.waitFor { background.getDatabase(22L).recordDao.all.isNotEmpty() }

        assertEquals(ListenableWorker.Result.success(), DefaultRemindersWorker(context, workerParameters()).doWork())
        // single() requires exactly one posted notification, and its text must be the reminder's
        // message.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Bring the permission slip", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
