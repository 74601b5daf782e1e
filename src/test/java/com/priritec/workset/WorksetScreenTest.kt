package com.priritec.workset

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import uk.co.pelrevan.android.ui.DefaultMainActivity
import app.find
import app.waitFor
import app.signIn
import app.texts
import app.row

/**
 * The to-do tile, the first tile of the home grid: a signed-in user taps it and the workset screen
 * opens with the user's tasks (a student's to-do items, a teacher's tasks she set).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WorksetScreenTest {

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

    /** Signs in, opens the launcher's home grid and taps the tile of the given title. */
    private fun tapTile(login: String, password: String, titleRes: Int): DefaultMainActivity {
        signIn(login, password)

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)
        assertNotNull(home)
        val grid = home!!.requireView().findViewById<RecyclerView>(R.id.primary_list)
        val title = activity.getString(titleRes)
        var tile: View? = null
        waitFor {
            grid.measure(0, 0)
            grid.layout(0, 0, 1080, 5000)
            tile = (0 until (grid.adapter?.itemCount ?: 0)).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.featureTitle)?.text == title }
            tile != null
        }
        assertNotNull(tile)
        tile!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The student's to-do list screen opens with the student's tasks in its list; adding a
     * personal to-do is premium-only, so without it the add button stays hidden.
     */
    @Test
    fun aStudentOpensTheirToDoList() {
        val activity = tapTile("amy.ward", "Stud3nt-Pass", R.string.todoListTitle)
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)
        assertNotNull(workset)
        val list = workset!!.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        assertNotNull(list)
        assertFalse(workset.requireView().findViewById<View>(R.id.task_list_secondary_fab).isShown)
        // The stand-in's task of the student (todo 1001, due 2025-01-13) arrives; being past, it
        // shows under the second tab.
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        assertTrue(texts(list).toString(), "Fractions worksheet" in texts(list))
    }

    /** The teacher's tasks tile opens her task list with the task she set (homework 801, past). */
    @Test
    fun aTeacherSeesTheTasksSheSet() {
        val activity = tapTile("teacher@northfield.example", "Teach3r-Pass", R.string.tasksTitle)
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)
        assertNotNull(workset)
        val list = workset!!.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        assertTrue(texts(list).toString(), "Fractions worksheet" in texts(list))
    }

    /** A task she set with a file (homework 801 given attachment 2401) shows the attachment icon on its row. */
    @Test
    fun aTeachersTaskWithAFileShowsTheAttachmentIcon() {
        server.store().update("homeworks", 801, com.google.gson.JsonObject().apply {
            add("attachment_ids", com.google.gson.JsonArray().apply { add(2401) })
        })
        val activity = tapTile("teacher@northfield.example", "Teach3r-Pass", R.string.tasksTitle)
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        val task = row(workset.requireView().findViewById(R.id.task_list_recycler), "Fractions worksheet")!!
        assertEquals(View.VISIBLE, task.findViewById<View>(R.id.attachmentIcon).visibility)
    }
}
