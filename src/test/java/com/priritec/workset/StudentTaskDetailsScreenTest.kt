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
import app.navigation2.AssignmentNavArgs
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * A student's task details: a task opened as her to-do list opens it shows, on its details tab, the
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

        // The task as her to-do list opens it (its row's navigation): the details of to-do 1001,
        // class task 801, through the home screen's navigator.
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 21L, assignmentType = "homework", assignmentId = 801L, todoId = 1001L)))
        shadowOf(Looper.getMainLooper()).idle()

        // The details tab (DefaultWorksetDetailsFragment, in the tabs of DefaultWorksetDetailsContentFragment).
        waitFor { activity.findViewById<TextView>(R.id.p11c_details_title)?.text?.isNotEmpty() == true }
        assertEquals("Fractions worksheet", activity.findViewById<TextView>(R.id.p11c_details_title).text.toString())
        assertEquals("Complete questions 1-10.", activity.findViewById<TextView>(R.id.p11c_details_description).text.toString())
    }
}
