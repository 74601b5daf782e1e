package uk.co.pelrevan.android.services

import app.signIn
import app.waitFor
import com.firebase.jobdispatcher.JobParameters
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * The workset job service (one of the manifest's job services, which the job dispatcher starts)
 * runs the workset sync for the signed-in student on its background thread: her to-do items land
 * in her database.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DefaultWorksetJobServiceTest {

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
    fun theJobStoresTheStudentsToDoItems() {
        val background = signIn("amy.ward", "Stud3nt-Pass")
        // Sign-in stamps the sync time; a push that changes the workset removes the stamp.
        background.preferences.edit()!!.remove("WorksetDataSync_lastSync").commit()

        val service = Robolectric.buildService(DefaultWorksetJobService::class.java).create().get()
        assertTrue(service.onStartJob(object : JobParameters {
            override fun getTag() = WorksetJob.TAG
        }))

        val dao = background.getDatabase(21L).reportDao
        waitFor { dao.all.any { it is ToDoItem } }
        assertEquals(listOf(1001L), dao.all.filterIsInstance<ToDoItem>().map { it.id })
    }
}
