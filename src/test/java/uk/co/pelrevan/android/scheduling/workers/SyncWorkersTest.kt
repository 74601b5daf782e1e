package uk.co.pelrevan.android.scheduling.workers

import android.AppEnvironment
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.async2.AsyncChannel
import app.component.BackgroundContext
import app.workerParameters
import com.priritec.noticeboard.data.sync.workers.DefaultNoticeBoardWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth

/**
 * The sync workers of a signed-in student against the API stand-in: the workset worker hands its
 * fetch to the async channel, which stores the student's to-do items in the student's database
 * (a run within the hour after the last sync is too soon and asks to be retried); the notice board
 * worker stores the school's announcement events.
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

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val background: BackgroundContext get() = (context as AppEnvironment).background
    private val prefs get() = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

    private fun worksetWorker() = DefaultWorksetWorker(context, workerParameters()).also {
        AsyncChannel.initialize(context)
        it.injectTracker(AsyncChannel.getInstance())
    }

    private fun signInStudent() {
        val login = LoginRequest(SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L }), background.server)
        login.process(background)
        assertEquals("ASYNC/token/ok", login.result?.result)
    }

    @Test
    fun worksetWorkerStoresTheStudentsToDoItems() {
        signInStudent()

        // Sign-in stamps the sync time, so the first run comes too soon.
        assertEquals(ListenableWorker.Result.retry(), worksetWorker().doWork())

        // An hour later (a push that changes the workset removes the stamp the same way).
        prefs.edit().remove("WorksetDataSync_lastSync").commit()
        assertEquals(ListenableWorker.Result.success(), worksetWorker().doWork())

        val dao = background.getDatabase(21L).reportDao
        var stored = emptyList<Long>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            stored = dao.all.filterIsInstance<ToDoItem>().map { it.id }
            if (stored.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf(1001L), stored)
    }

    @Test
    fun noticeBoardWorkerStoresTheAnnouncementEvents() {
        signInStudent()
        prefs.edit().remove("NoticeBoardDataSync_lastSync").commit()

        val result = runBlocking { DefaultNoticeBoardWorker(context, workerParameters()).doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        val events = background.getDatabase(21L).settingsDao.all.filterIsInstance<AnnouncementEvent>()
        assertEquals(listOf(2401L), events.map { it.id })
    }
}
