package kn

import android.os.Bundle
import com.priritec.quiz.ui.fragments.contracts.QuizQuestionFragmentContract
import com.priritec.quiz.ui.fragments.models.data.QuizQuestionItem
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.QuizSubmissionQuestion

/**
 * State of the quiz question screen: the quiz, the question on show and the answered questions; it
 * asks the view model for questions and hands them to the view.
 */
interface QuizQuestionContract {

    var assignment: Assignment?

    var dataAccessId: Long

    var attemptCount: Int

    var isTimerExpired: Boolean

    val submissions: List<QuizSubmissionQuestion>?

    val isSubmitted: Boolean

    val isFinished: Boolean

    fun getCurrentQuestion(): QuizQuestionItem?

    fun getCurrentQuestionIndex(): Int

    fun saveState(outState: Bundle)

    fun restoreState(bundle: Bundle?)

    fun attachViewModel(viewModel: QuizQuestionFragmentContract.ViewModel)

    fun setView(view: QuizQuestionViewContract)

    fun initialise()

    fun retryQuestion()

    fun startCountDown()
}
