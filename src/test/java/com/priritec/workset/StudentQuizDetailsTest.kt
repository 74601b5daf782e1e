package com.priritec.workset

import app.quiz.submissions.QuizSubmissionQuestionRepository
import app.repository3.RepositoryResult
import com.priritec.workset.ui.fragments.models.data.QuizItem
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetDetailsFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.User

/**
 * A student's quiz on her task details: the details view model loads her answers to the quiz's
 * questions through the quiz question repository from the API stand-in, and the quiz counts as
 * finished once every question's last allowed attempt is answered.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentQuizDetailsTest {

    private lateinit var standIn: SignedInStandIn

    @Before
    fun start() {
        standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")
    }

    @After
    fun stop() {
        standIn.stop()
    }

    /** The quiz (questions 4711 and 4712, both answered once) as the details load it. */
    private fun quiz(maxAttempts: Int): QuizItem {
        val app = standIn.environment(User().apply { id = 21L; type = "student" })
        val viewModel = DefaultWorksetDetailsFragmentViewModel(app)
        viewModel.setQuizSubmissionQuestionsRepository(QuizSubmissionQuestionRepository(app))
        viewModel.dataAccessId = 21L
        viewModel.retryQuiz(4710L, 0, maxAttempts, false, listOf(4711L, 4712L), true)
        val result = standIn.settled(viewModel.getQuiz())
        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        return result.data as QuizItem
    }

    @Test
    fun theQuizIsFinishedOnceEveryAttemptIsUsed() {
        assertEquals(false, quiz(maxAttempts = 2).isFinishedAllAttempts)
        assertEquals(true, quiz(maxAttempts = 1).isFinishedAllAttempts)
    }
}
