/*
 * Each test signs a user in against the ApiServer and removes the last-sync stamp of one data set
 * so its sync is due. It then starts the matching job service with a JobParameters that supplies
 * only the job's tag, and polls the user's database until the synced rows appear. onStartJob must
 * return true, meaning the job goes on in the background, which is why every check waits with
 * waitFor. One server serves the whole class, and app.settle() runs after each test.
 */
package uk.co.pelrevan.android.services

import android.content.Context
import app.component.BackgroundContext
import app.signIn
import app.waitFor
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import androidx.room.RoomDatabase
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.User

/**
 * The manifest's other sync job services, as the job dispatcher starts them: each runs its sync
 * for the signed-in user on its background thread, and her data lands in her database (the
 * teacher's subjects, class groups, marking schemes and notifications, the school's notices).
 * A stored user with no type ends the employee job without a sync.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SyncJobServicesTest {

    @After
    fun settle() = app.settle()

    /**
     * The server starts before the first test of the class and stops after the last.
     */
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

    /** The class groups job, which tells here when it calls jobFinished. */
    class FinishedClassGroupsJobService : DefaultClassGroupsJobService() {
        /**
         * Records the call instead of running the base class's jobFinished, so the test can see
         * that the job ended.
         */
        override fun jobFinished(job: JobParameters, needsReschedule: Boolean) {
            finished = true
        }

        companion object {
            @Volatile var finished = false
        }
    }

    /** Signs [login] in, her [data] due for a sync, and starts [service]'s job [tag]. */
    private fun <T : JobService> run(login: String, password: String, data: String, service: Class<T>, tag: String): BackgroundContext {
        val background = signIn(login, password)
        // The stamp's name is built from [data]: "Subjects" gives "SubjectsDataSync_lastSync", and
        // removing it makes that data set due.
        background.preferences.edit()!!.remove("${data}DataSync_lastSync").commit()
        // Only getTag is overridden; a true return means the job continues in the background.
        assertTrue(Robolectric.buildService(service).create().get().onStartJob(object : JobParameters {
            override fun getTag() = tag
        }))
        return background
    }

    /**
     * Teacher jobs are read from database 11, the teacher's user id on the server.
     */
    private fun teacher(data: String, service: Class<out JobService>, tag: String) =
        run("teacher@northfield.example", "Teach3r-Pass", data, service, tag).getDatabase(11L)

    /**
     * notification_items is counted with raw SQL, and use closes the cursor once the first row's
     * count is read.
     */
    private fun notificationRows(db: Any) =
        (db as RoomDatabase).query("SELECT COUNT(*) FROM notification_items", null).use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun theSubjectsJobStoresTheSubjects() {
        val db = teacher("Subjects", DefaultSubjectsJobService::class.java, SubjectsJob.TAG)
        // filterIsInstance keeps only Subject rows, and their ids are sorted before being compared
        // with 701 and 702.
        waitFor { db.timelineDao.queryAll(null, null).isNotEmpty() }
        assertEquals(listOf(701L, 702L), db.timelineDao.queryAll(null, null).filterIsInstance<Subject>().map { it.id }.sorted())
    }

    @Test
    fun theClassGroupsJobStoresTheTeachersClasses() {
        val db = teacher("ClassGroups", DefaultClassGroupsJobService::class.java, ClassGroupsJobTag.TAG)
        waitFor { db.resettableDao.queryAll(null, null).isNotEmpty() }
        // Only membership of class group 601 is checked, so other groups the teacher has do not
        // fail the test.
        assertTrue(601L in db.resettableDao.queryAll(null, null).filterIsInstance<ClassGroup>().map { it.id })
    }

    @Test
    fun theMarkingSchemesJobStoresTheMarkingSchemes() {
        val db = teacher("MarkingSchemes", DefaultMarkingSchemesJobService::class.java, MarkingSchemesJobTag.TAG)
        waitFor { db.draftDao.queryAll(null, null).isNotEmpty() }
        assertEquals(listOf(1501L), db.draftDao.queryAll(null, null).map { it.id })
    }

    @Test
    fun theNotificationCentreJobStoresTheTeachersNotifications() {
        val db = teacher("NotificationCentre", DefaultNotificationCentreJobService::class.java, NotificationCentreJob.TAG)
        waitFor { notificationRows(db) > 0 }
        // Exactly one notification row is expected once any has appeared.
        assertEquals(1L, notificationRows(db))
    }

    @Test
    fun theNoticeBoardJobStoresTheAnnouncementEvents() {
        // This job runs for the student, id 21, and the announcements land in her settingsDao.
        val background = run("amy.ward", "Stud3nt-Pass", "NoticeBoard", DefaultNoticeBoardJobService::class.java, NoticeBoardJobTag.TAG)
        val dao = background.getDatabase(21L).settingsDao
        waitFor { dao.all.any { it is AnnouncementEvent } }
        assertEquals(listOf(2401L), dao.all.filterIsInstance<AnnouncementEvent>().map { it.id })
    }

    @Test
    fun theClassGroupsJobEndsForAStoredUserWithNoType() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val prefs = background.context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        // Both type and backend_type are removed from the stored user JSON, leaving a user with no
        // type.
        val user = JSONObject(prefs.getString(User::class.java.name, null)!!).apply { remove("type"); remove("backend_type") }
        prefs.edit().putString(User::class.java.name, user.toString()).commit()
        FinishedClassGroupsJobService.finished = false
        assertTrue(Robolectric.buildService(FinishedClassGroupsJobService::class.java).create().get().onStartJob(object : JobParameters {
            override fun getTag() = ClassGroupsJobTag.TAG
        }))
        // The job must still reach jobFinished, although onStartJob returned true above.
        waitFor { FinishedClassGroupsJobService.finished }
        assertTrue(FinishedClassGroupsJobService.finished)
    }
}
