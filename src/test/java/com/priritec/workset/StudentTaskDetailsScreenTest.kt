package com.priritec.workset

import app.signIn
import android.os.Looper
import android.widget.TextView
import app.find
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import androidx.recyclerview.widget.RecyclerView
import app.row
import com.google.android.material.tabs.TabLayout
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * A student's task details: a task opened from its row in her to-do list shows, on its details tab, the
 * task's title and description from the server.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentTaskDetailsScreenTest {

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

    @Test
    fun aStudentOpensATaskFromHerToDoList() {
        val background = signIn("amy.ward", "Stud3nt-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // Her to-do list (the home grid's to-do tile); to-do 1001 is past, under the second tab: its row opens the task.
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        row(home.requireView().findViewById<RecyclerView>(R.id.primary_list), activity.getString(R.string.todoListTitle))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        row(workset.requireView().findViewById(R.id.task_list_recycler), "Fractions worksheet")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The details tab (DefaultWorksetDetailsFragment, in the tabs of DefaultWorksetDetailsContentFragment).
        waitFor { activity.findViewById<TextView>(R.id.details_title)?.text?.isNotEmpty() == true }
        assertEquals("Fractions worksheet", activity.findViewById<TextView>(R.id.details_title).text.toString())
        assertEquals("Complete questions 1-10.", activity.findViewById<TextView>(R.id.details_description).text.toString())
    }
}
