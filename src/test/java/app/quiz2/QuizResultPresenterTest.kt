package app.quiz2

import app.assignment.model.AssignmentDetails
import com.priritec.quiz.ui.fragments.contracts.QuizResultFragmentContract
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quizcontracts.QuizResultViewContract
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt

/**
 * Quiz result: the finished quiz is shown with its statistics, and the completed attempt (attempts
 * used, percent correct) is reported to the view model once, however often the result is shown.
 */
@RunWith(RobolectricTestRunner::class)
class QuizResultPresenterTest {

    private val reports = mutableListOf<List<Int>>()
    private val shown = mutableListOf<AssignmentDetails>()

    private fun question(vararg correct: Boolean) = QuizSubmissionQuestion(
        attempts = correct.mapIndexed { i, ok -> QuizSubmissionQuestionAttempt(order = i, answer = "a", isCorrect = ok) }
    )

    @Test
    fun theResultIsShownAndTheAttemptReportedOnce() {
        val presenter = QuizResultPresenter()
        presenter.setViewModel(Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(QuizResultFragmentContract.ViewModel::class.java)
        ) { _, method, args ->
            if (method.name == "onTestCompletion") reports += listOf(args[0] as Int, args[1] as Int)
            null
        } as QuizResultFragmentContract.ViewModel)
        presenter.setViewContract(object : QuizResultViewContract {
            override fun inflateView() {}
            override fun render(fragmentState: AssignmentDetails) {
                shown += fragmentState
            }
        })
        presenter.assignment = Assignment.create().apply { maxAttempts = 2 }
        // Two questions, two attempts: one right on the first try, both right on the second.
        presenter.setSubmissions(listOf(question(true, true), question(false, true)))

        presenter.showResult()
        presenter.showResult()

        assertEquals(listOf(listOf(2, 100)), reports)
        assertEquals(2, shown.size)
        assertEquals(100, shown[0].presenter!!.getPercentCorrect(false))
    }
}
