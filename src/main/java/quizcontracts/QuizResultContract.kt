package quizcontracts

import android.os.Bundle
import com.priritec.quiz.ui.fragments.contracts.QuizResultFragmentContract
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.QuizSubmissionQuestion

/**
 * State of the quiz result screen: the finished quiz, its answered questions and whether the best
 * score is shown; it reports the completed attempt to the view model and has the view show the
 * result.
 */
interface QuizResultContract {

    var assignment: Assignment?

    var dataAccessId: Long

    fun saveState(outState: Bundle)

    fun restoreState(bundle: Bundle?)

    fun onReady()

    fun isLoaded(): Boolean

    fun setViewContract(viewContract: QuizResultViewContract)

    /** Shows the result; the first call also reports the completed attempt. */
    fun showResult()

    fun setSubmissions(submissions: List<QuizSubmissionQuestion>?)

    fun setBestScoreDisplayed(isBestScoreDisplayed: Boolean)

    fun setViewModel(viewModel: QuizResultFragmentContract.ViewModel)
}
