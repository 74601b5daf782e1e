package com.priritec.belvevia

import android.os.Looper
import android.widget.TextView
import app.navigation4.IdRes
import app.signIn
import com.priritec.belvevia.ui.fragments.DefaultBelveViaResultFragment
import java.time.Duration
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
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The spelling test's result (nothing in the program opens it: the test screen that feeds it is
 * another version's, left out): shown a finished test's words, it counts a word right on any of its
 * three tries and scores the student's percent.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SpellingResultScreenTest {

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
    fun aWordRightOnALaterTryCountsAndTheScoreIsItsPercent() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val result = DefaultBelveViaResultFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, result).commitNow()

        val words = arrayListOf(
            BelveViaSubmissionTask().apply { isAttempt1Correct = true },
            BelveViaSubmissionTask().apply { isAttempt3Correct = true },
            BelveViaSubmissionTask(),
        )
        result.showEmpty()
        result.showAssignment(Assignment().apply { id = 2001L }, words, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val view = result.requireView()
        assertEquals("You got 2 of 3 correct", view.findViewById<TextView>(IdRes.resultText).text.toString())
        assertEquals("67", view.findViewById<TextView>(IdRes.scoreText).text.toString())
    }
}
