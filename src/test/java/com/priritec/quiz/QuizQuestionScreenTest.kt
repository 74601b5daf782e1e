/*
 * Runs three flows on the quiz question screen against a local ApiServer. Each one signs the
 * student in, launches DefaultMainActivity, navigates from the home fragment with a
 * QuizQuestionFragmentIntent for a hand-built Assignment, and polls until the screen is ready.
 * Answers are checked both in the fragment delegate's submissions and in the server store. Moving
 * on to the next question or to the result needs the main looper's clock advanced by two seconds.
 */
package com.priritec.quiz

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.navigation4.IdRes
import app.find
import app.navigation2.AssignmentArguments
import app.signIn
import app.texts
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.quiz.ui.fragments.DefaultQuizQuestionFragment
import com.priritec.quiz.ui.fragments.DefaultQuizResultFragment
import java.time.Duration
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
import quizres.QuizIdRes
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultImagePreviewAlertDialogFragment
import uk.co.pelrevan.android.ui.fragments.intents.QuizQuestionFragmentIntent

/**
 * The quiz question screen, opened through the main navigation for Amy's one-question quiz 4720:
 * it shows the question she has not answered, a tapped option goes to the server as her answer,
 * and with no question left the quiz's result shows.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class QuizQuestionScreenTest {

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
    fun aStudentAnswersAQuestionAndSeesTheResult() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // One question id and maxAttempts of 1, so a single answer leaves nothing open and the
        // result screen follows.
        val quiz = Assignment().apply { id = 4720L; title = "Decimals quiz"; questionIds = listOf(4721L); maxAttempts = 1 }
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(QuizQuestionFragmentIntent(AssignmentArguments(21L, quiz), quiz.title))
        shadowOf(Looper.getMainLooper()).idle()

        // These are lambdas, so each call looks up the fragment and its options afresh. Both may
        // be null until loading ends, and the null-safe calls let waitFor tolerate that.
        val screen = { find(activity.supportFragmentManager, DefaultQuizQuestionFragment::class.java) }
        val options = { screen()?.view?.findViewById<ViewGroup>(QuizIdRes.options) }
        waitFor { (options()?.childCount ?: 0) > 0 }
        val fragment = screen()!!
        assertEquals(4721L, fragment.delegate.getCurrentQuestion()!!.quizQuestionId)
        // The option's tag carries its answer value, which is compared below with the submitted
        // attempts and with the stored attempt1.
        val option = options()!!.getChildAt(0)
        option.performClick()

        // Waits until the delegate's submissions include an attempt with that answer.
        waitFor { fragment.delegate.submissions.orEmpty().any { it.attempts.any { a -> a.answer == option.tag } } }
        // Submission question 1905 stores the first answer under attempt1.
        assertEquals(option.tag, server.store().get("quiz_submission_questions", 1905L).getAsJsonObject("attempt1").get("answer").asString)
        // The next question is asked for 2 s after the marked answer shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { find(activity.supportFragmentManager, DefaultQuizResultFragment::class.java) != null }
        assertNotNull(find(activity.supportFragmentManager, DefaultQuizResultFragment::class.java))
    }

    /** The server marks each answer: one right and one wrong of two reads 1 of 2 correct. */
    @Test
    fun aStudentsRightAndWrongAnswersAreCounted() {
        // Sets attempt1 to JSON null on submission questions 1901 and 1902 before sign-in, so
        // neither question starts with a first answer.
        for (id in listOf(1901L, 1902L)) {
            server.store().update("quiz_submission_questions", id, com.google.gson.JsonObject().apply { add("attempt1", com.google.gson.JsonNull.INSTANCE) })
        }
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val quiz = Assignment().apply { id = 4710L; title = "Fractions quiz"; questionIds = listOf(4711L, 4712L); maxAttempts = 1 }
        find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!.navigator!!
            .navigate(QuizQuestionFragmentIntent(AssignmentArguments(21L, quiz), quiz.title))
        shadowOf(Looper.getMainLooper()).idle()

        val screen = { find(activity.supportFragmentManager, DefaultQuizQuestionFragment::class.java) }
        val options = { screen()?.view?.findViewById<ViewGroup>(QuizIdRes.options) }
        for ((question, answer) in listOf(4711L to "3/4", 4712L to "3")) {
            // Each pass waits until its own question is current and its options are drawn, because
            // the next question only loads after the previous pass's two-second delay.
            waitFor { screen()?.delegate?.getCurrentQuestion()?.quizQuestionId == question && (options()?.childCount ?: 0) > 0 }
            // Picks the option whose text views contain the answer; first throws
            // NoSuchElementException if none does.
            options()!!.children.first { answer in texts(it) }.performClick()
            waitFor { screen()!!.delegate.submissions.orEmpty().any { it.quizQuestionId == question && it.attempts.any { a -> a.answer == answer } } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        val summary = { find(activity.supportFragmentManager, DefaultQuizResultFragment::class.java)?.view?.findViewById<TextView>(IdRes.summary) }
        waitFor { summary() != null }
        assertEquals("You got 1 of 2 correct", summary()!!.text.toString())
    }

    /** A question with a picture: tapping the picture opens it in the image preview. */
    @Test
    fun aTappedQuestionPictureOpensInThePreview() {
        // Gives submission question 1905 an image URL, which the screen shows as the question's
        // picture.
        server.store().update("quiz_submission_questions", 1905, com.google.gson.JsonObject().apply {
            addProperty("image", "https://files.northfield.example/number-line.png")
        })
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val quiz = Assignment().apply { id = 4720L; title = "Decimals quiz"; questionIds = listOf(4721L); maxAttempts = 1 }
        find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!.navigator!!
            .navigate(QuizQuestionFragmentIntent(AssignmentArguments(21L, quiz), quiz.title))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = { find(activity.supportFragmentManager, DefaultQuizQuestionFragment::class.java) }
        // Polls until the current question carries the image.
        waitFor { screen()?.delegate?.getCurrentQuestion()?.image != null }

        screen()!!.requireView().findViewById<android.view.View>(QuizIdRes.questionImage).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = find(activity.supportFragmentManager, DefaultImagePreviewAlertDialogFragment::class.java)
        // find may return null; the safe calls turn a missing preview into a null value and a
        // failed assertion rather than an exception.
        assertEquals("https://files.northfield.example/number-line.png", preview?.imageArgs?.imageUrl)
    }
}
