/*
 * Opens a task's details in the main activity, ticks its done box, and checks three things: the
 * server record is completed, the device database is completed, and the box label reads completed.
 * It then goes back home and finds the same task ticked in the to-do list. After each step that
 * queues fragment work, the test idles the main looper. It polls every result that arrives later
 * with waitFor before asserting it.
 */
package com.priritec.workset

import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.row
import app.signIn
import app.waitFor
import com.google.android.material.tabs.TabLayout
import app.navigation2.AssignmentNavArgs
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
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

    /**
     * Each test gets its own server, started before it and stopped after it.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        // Settling runs first, so anything it waits out happens while the server can still answer.
        server.stop()
    }

    @Test
    fun aStudentTicksHerTaskDone() {
        // The returned object is kept because its database for data access id 21 is read after the
        // tick.
        val background = signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // The task as her to-do list opens it (its row's navigation), through the home screen's navigator.
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 21L, assignmentType = "homework", assignmentId = 801L, todoId = 1001L)))
        shadowOf(Looper.getMainLooper()).idle()
        // The tick is only tapped once the details have loaded, which the non-empty title shows; a
        // tap before then could act on no task.
        waitFor { activity.findViewById<TextView>(R.id.details_title)?.text?.isNotEmpty() == true }

        val done = activity.findViewById<CheckBox>(R.id.details_done)
        done.performClick()

        val dao = background.getDatabase(21L).reportDao
        waitFor { dao.all.filterIsInstance<ToDoItem>().any { it.id == 1001L && it.isCompleted } }
        assertTrue(server.store().get("todos", 1001).get("completed").asBoolean)
        // The box label must change as well as the stored state.
        assertEquals(activity.getString(R.string.completed), done.text.toString())

        // Back home, her to-do list (the grid's first tile) shows the task done (past: the second tab).
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The home fragment is looked up again after going back, because the one found before
        // navigating may no longer be the one shown.
        val grid = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.primary_list)
        row(grid, activity.getString(R.string.todoListTitle))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        // The `== true` turns a missing row or checkbox into false, so the assertion fails rather
        // than throwing a null pointer error.
        val ticked = row(workset.requireView().findViewById(R.id.task_list_recycler), "Fractions worksheet")
            ?.findViewById<CheckBox>(R.id.todo_row_completed)?.isChecked == true
        assertTrue(ticked)
    }
}
