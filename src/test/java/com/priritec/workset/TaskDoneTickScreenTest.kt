package com.priritec.workset

import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import app.find
import app.navigation2.AssignmentNavArgs
import app.signIn
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent

/**
 * The done tick of the student's task details (ToDoCheckedChangeListener): she ticks the task and
 * it is sent completed to the server, stored completed on the device, and the tick reads so.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TaskDoneTickScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun aStudentTicksHerTaskDone() {
        val background = signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 21L, assignmentType = "homework", assignmentId = 801L, todoId = 1001L)))
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { activity.findViewById<TextView>(R.id.p11c_details_title)?.text?.isNotEmpty() == true }

        val done = activity.findViewById<CheckBox>(R.id.p11c_details_done)
        done.performClick()

        val dao = background.getDatabase(21L).reportDao
        waitFor { dao.all.filterIsInstance<ToDoItem>().any { it.id == 1001L && it.isCompleted } }
        assertTrue(server.store().get("todos", 1001).get("completed").asBoolean)
        assertTrue(dao.all.filterIsInstance<ToDoItem>().single { it.id == 1001L }.isCompleted)
        assertEquals(activity.getString(R.string.completed), done.text.toString())
    }
}
