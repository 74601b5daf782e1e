/*
 * Checks a parent's path from home into the dashboard and on from the dashboard's first row.
 * childRow holds the shared setup: it signs in a parent, builds the main activity, finds the home
 * grid's to-do tile by its title, clicks it and waits for the dashboard's first row. Each test
 * then acts on that row. RecyclerViews are measured and laid out by hand inside the waits, and the
 * main looper is idled after each click so the fragment change it posted has run before the next
 * lookup.
 */
package com.priritec.workset

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.notificationcentre.ui.fragments.DefaultNotificationCentreFragment
import com.priritec.workset.ui.fragments.DefaultParentDashboardFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import org.junit.Assert.assertTrue

/**
 * A parent signs in: the launcher routes her (ChildRouteHandler), which selects her first child;
 * the home grid shows the child's tiles and the to-do tile opens the parent dashboard with the
 * child's row; the row's due-tomorrow button opens the child's notification centre in the dashboard's place.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ParentDashboardScreenTest {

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

    /** The dashboard's row of the parent's child, once it shows. */
    private fun childRow(): Pair<DefaultMainActivity, View> {
        val background = signIn("parent@northfield.example", "Par3nt-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // Checked straight after setup and before any click, so the test fails here if no child,
        // or a child other than 21, is selected.
        assertEquals(21L, background.selectedChild?.id)

        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)
        assertNotNull(home)
        val grid = home!!.requireView().findViewById<RecyclerView>(R.id.primary_list)
        val title = activity.getString(R.string.todoListTitle)
        var tile: View? = null
        waitFor {
            grid.measure(0, 0)
            // Without a measure and layout pass the grid has no child views and
            // findViewHolderForAdapterPosition returns null; the 5000-pixel height lets tiles far
            // down the list be laid out too.
            grid.layout(0, 0, 1080, 5000)
            // itemCount falls back to 0 while no adapter is set, which gives an empty range and
            // another round of the wait; positions that are not laid out give no view and are
            // dropped by mapNotNull.
            tile = (0 until (grid.adapter?.itemCount ?: 0)).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.featureTitle)?.text == title }
            tile != null
        }
        assertNotNull(tile)
        tile!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dashboard = find(activity.supportFragmentManager, DefaultParentDashboardFragment::class.java)
        assertNotNull(dashboard)
        val list = dashboard!!.requireView().findViewById<RecyclerView>(R.id.parent_dashboard_list)
        var row: View? = null
        waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 5000)
            row = list.findViewHolderForAdapterPosition(0)?.itemView
            row != null
        }
        // The activity is returned with the row so callers can look up fragments in its manager
        // after they click.
        return activity to row!!
    }

    @Test
    fun aParentSeesTheChildsDashboard() {
        val (_, row) = childRow()
        assertEquals("Amy Ward", row.findViewById<TextView>(R.id.studentName).text.toString())
    }

    @Test
    fun theDueTomorrowButtonOpensTheChildsNotificationCentre() {
        val (activity, row) = childRow()
        row.findViewById<View>(R.id.buttonDueTomorrow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(find(activity.supportFragmentManager, DefaultNotificationCentreFragment::class.java))
        // Null here means the dashboard fragment was removed, not kept underneath the notification
        // centre.
        assertEquals(null, find(activity.supportFragmentManager, DefaultParentDashboardFragment::class.java))
    }

    /** The row's tasks open the child's to-do list of this week, with her task due today. */
    @Test
    fun theTasksRowOpensTheChildsToDoListOfTheWeek() {
        server.store().create("todos", com.google.gson.JsonObject().apply {
            addProperty("school_id", 1); addProperty("student_id", 21); addProperty("user_id", 21)
            addProperty("title", "Reading log"); addProperty("class_task_type", "Homework")
            addProperty("due_on", java.time.LocalDate.now().toString()); addProperty("completed", false)
        })
        val (activity, row) = childRow()
        row.findViewById<View>(R.id.tasksRow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        val list = workset.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        // The collected texts are the failure message, so a miss shows what the list did contain.
        assertTrue(texts(list).toString(), "Reading log" in texts(list))
    }

    /** A row rebound to another child while its ring fills for the first shows no tick for the second. */
    @Test
    fun aRowReboundWhileItsRingFillsKeepsTheFormerChildsTickAway() {
        val (_, row) = childRow()
        val holder = (row.parent as RecyclerView).getChildViewHolder(row) as submission.ui.StudentViewHolder
        // Three binds on one holder at position 0: an empty item, then an item whose one task due
        // today is completed, then an item with none of two tasks completed.
        holder.bindStudent(app.workset.models.ProfileListItem(null), 0, null)
        holder.bindStudent(app.workset.models.ProfileListItem(null, completedTasksDueTodayCount = 1, tasksDueTodayCount = 1), 0, null)
        holder.bindStudent(app.workset.models.ProfileListItem(null, tasksDueTodayCount = 2), 0, null)
        // idleFor moves the main looper's clock on by one second and runs whatever falls due, so
        // delayed work started by the earlier binds has run before the tick is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.checkmarkIcon).visibility)
    }
}
