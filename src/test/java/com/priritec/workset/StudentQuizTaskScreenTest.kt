package com.priritec.workset

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.find
import app.navigation2.AssignmentNavArgs
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsFragment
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
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import app.signIn

/**
 * A student's quiz task: its details join the to-do with its class task (the quiz's questions and
 * attempts) and load her answers, so a quiz whose one attempt she has used shows no take button.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentQuizTaskScreenTest {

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
    fun aStudentOpensAQuizSheHasFinished() {
        signIn("ben.okafor", "Stud3nt-Pass2")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // Ben's to-do 1003 of quiz 4710 (one attempt; both questions answered), as his to-do list opens it.
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 22L, assignmentType = "Quiz", assignmentId = 4710L, todoId = 1003L)))
        shadowOf(Looper.getMainLooper()).idle()

        waitFor {
            find(activity.supportFragmentManager, DefaultWorksetDetailsFragment::class.java)
                ?.eventsRepository?.getWorksetItem()?.isFinishedAllAttempts == true
        }
        val details = find(activity.supportFragmentManager, DefaultWorksetDetailsFragment::class.java)!!
        assertEquals(listOf(4711L, 4712L), details.eventsRepository.getWorksetItem()!!.questionIds)
        assertEquals("Fractions quiz", activity.findViewById<TextView>(R.id.details_title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.details_take).visibility)
    }
}
