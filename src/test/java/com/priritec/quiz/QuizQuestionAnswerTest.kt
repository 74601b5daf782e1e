/*
 * Sends a second answer through DefaultQuizQuestionFragmentViewModel, using a real
 * QuizSubmissionQuestionRepository built on the SignedInStandIn environment, then reads the
 * settled answer LiveData. The question already carries one answered attempt at order 0, so the
 * reply must hold both that attempt and the new one.
 */
package com.priritec.quiz

import app.quiz.submissions.QuizSubmissionQuestionRepository
import app.repository3.RepositoryResult
import com.priritec.quiz.ui.fragments.models.data.QuizQuestionItem
import com.priritec.quiz.ui.fragments.viewModels.DefaultQuizQuestionFragmentViewModel
import com.priritec.workset.SignedInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt

/**
 * The quiz question screen's view model: an answer to a question whose last attempt is answered
 * goes to the server as the next attempt, and the question comes back with both.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class QuizQuestionAnswerTest {

    /**
     * Created fresh for each test and stopped after it.
     */
    private lateinit var standIn: SignedInStandIn

    @Before
    fun start() {
        standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")
    }

    @After
    fun stop() {
        standIn.stop()
    }

    @Test
    fun anAnswerIsSentAsTheNextAttempt() {
        val app = standIn.environment(User().apply { id = 21L; type = "student" })
        val viewModel = DefaultQuizQuestionFragmentViewModel(app)
        viewModel.initializeRepositories(QuizSubmissionQuestionRepository(app))
        // Set to 21, the same id as the environment's user.
        viewModel.dataAccessId = 21L
        // Amy's question 4712, answered wrongly in her first attempt.
        val question = QuizSubmissionQuestion(id = "21-4712", quizQuestionId = 4712L,
            attempts = listOf(QuizSubmissionQuestionAttempt(order = 0, start = 1_000L, answer = "3")))

        viewModel.answerQuizQuestion(question, "6", 2, 0)

        val result = standIn.settled(viewModel.getObservableAnswerQuizQuestion())
        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        val answered = result.data as QuizQuestionItem
        assertEquals("21-4712", answered.id)
        // Sorting by order keeps the check independent of the order in which the server returns
        // attempts. Order 0 holds the earlier answer "3", and the new answer follows it.
        assertEquals(listOf("3", "6"), answered.attempts.sortedBy { it.order }.map { it.answer })
    }
}
