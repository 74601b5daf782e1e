/*
 * Opens a student's task details through the home navigator and changes the task's description on
 * the server after the first load. It fires the details' refresh listener directly and checks four
 * things: the indicator turns on, then off, the new description shows, and a pull-to-refresh
 * preference is stored. The listener is read from SwipeRefreshLayout's private field, because
 * Robolectric cannot perform the swipe gesture itself.
 */
package com.priritec.workset

import android.os.Looper
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.find
import app.prefs.AppPrefs
import app.navigation2.AssignmentNavArgs
import app.signIn
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent

/**
 * The student's task details, pulled to refresh (WorksetPullToRefreshListener): the task loads
 * again from the server (the refresh indicator shows while it loads), the changed description
 * shows, and the indicator stops.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TaskPullToRefreshScreenTest {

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
    fun pullingTheDetailsLoadsTheTaskAgain() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 21L, assignmentType = "homework", assignmentId = 801L, todoId = 1001L)))
        shadowOf(Looper.getMainLooper()).idle()
        // A lambda rather than a value, so each call reads the view's current text; it gives null
        // while the view is absent.
        val description = { activity.findViewById<TextView>(R.id.details_description)?.text?.toString() }
        // Waiting for the seeded text makes sure the server change below comes after the first
        // load, so only a second load can show it.
        waitFor { description() == "Complete questions 1-10." }
        server.store().update("todos", 1001, com.google.gson.JsonObject().apply { addProperty("class_task_description", "Complete questions 1-20.") })

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.details_refresh)
        // A real swipe calls this listener only after setting the indicator itself; calling it
        // directly means the assertion below sees only what the listener turns on.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()

        // The task loads again (the indicator shows while it loads), then the indicator stops.
        assertTrue(refresh.isRefreshing)
        // The loop ends once the indicator is off, so it never checks that the load itself
        // succeeded; the description assertion that follows does.
        waitFor { !refresh.isRefreshing }
        assertFalse(refresh.isRefreshing)
        assertEquals("Complete questions 1-20.", description())
        // The false default means this passes only if the refresh path has stored the flag as
        // true.
        assertTrue(AppPrefs.getInstance().getBoolean2("ability_pull_to_refresh", false))
    }
}
