/*
 * Holds a quiz attempt's assignment and submitted questions, turns them into attempt statistics,
 * and hands those to a view for rendering. Its fields and flags are written to and read back from
 * a Bundle, so a recreated screen keeps the same data. showResult reports completion to the view
 * model only while scoreIncreaseStarted is false, and completeTest sets that flag, which is itself
 * saved, so completion is normally reported once.
 */
package app.quiz2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.assignment.model.AssignmentDetails
import app.assignment.model.QuizAttemptStatistics
import com.priritec.quiz.ui.fragments.contracts.QuizResultFragmentContract
import quizcontracts.QuizResultContract
import quizcontracts.QuizResultViewContract
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.QuizSubmissionQuestion

class QuizResultPresenter : QuizResultContract {

    override var assignment: Assignment? = null
    override var dataAccessId: Long = 0

    private var submissions: List<QuizSubmissionQuestion>? = null
    private var viewContract: QuizResultViewContract? = null

    private var viewModel: QuizResultFragmentContract.ViewModel? = null

    private var scoreIncreaseStarted: Boolean = false
    private var bestScoreDisplayed: Boolean = false

    private var loaded: Boolean = false

    /**
     * Copies submissions into an ArrayList because putParcelableArrayList needs one; a null list
     * is stored as null. Every key here must match the one read in restoreState, including
     * "besScoredDisplayed" as spelled.
     */
    override fun saveState(outState: Bundle) {
        val questions = submissions?.let { ArrayList(it) }
        outState.putParcelable(Assignment::class.java.name, assignment)
        outState.putParcelableArrayList("submissions", questions)
        outState.putBoolean("scoreIncreaseStarted", scoreIncreaseStarted)
        outState.putBoolean("besScoredDisplayed", isBestScoreDisplayed())
    }

    override fun restoreState(bundle: Bundle?) {
        if ((bundle != null)) {
            // On API 33 and up the typed getParcelable overload is used; older versions use the
            // deprecated call with a safe cast, which gives null instead of throwing if the stored
            // value is not an Assignment. A null bundle leaves every field unchanged.
            assignment = when {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) -> bundle.getParcelable(Assignment::class.java.name, Assignment::class.java)
                else -> @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>(Assignment::class.java.name) as? Assignment
            }
            submissions = when {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) -> bundle.getParcelableArrayList("submissions", QuizSubmissionQuestion::class.java)
                else -> @Suppress("DEPRECATION") bundle.getParcelableArrayList("submissions")
            }
            // getBoolean returns false when the key is absent, so a bundle without these keys
            // resets both flags.
            scoreIncreaseStarted = bundle.getBoolean("scoreIncreaseStarted")
            setBestScoreDisplayed(bundle.getBoolean("besScoredDisplayed"))
        }
    }

    override fun onReady() {
        // do nothing
    }

    override fun isLoaded(): Boolean = loaded

    override fun setViewContract(viewContract: QuizResultViewContract) {
        this.viewContract = viewContract
    }

    override fun showResult() {
        // The snapshot is built before completeTest runs, so the first call renders
        // scoreIncreaseStarted as false and later calls render true.
        val view = AssignmentDetails(quizResult, assignment, isBestScoreDisplayed(), scoreIncreaseStarted)
        if (!scoreIncreaseStarted) {
            completeTest()
        }
        viewContract?.render(view)
    }

    fun getSubmissions(): List<QuizSubmissionQuestion>? = submissions

    override fun setSubmissions(submissions: List<QuizSubmissionQuestion>?) {
        this.submissions = submissions
    }

    fun isBestScoreDisplayed(): Boolean = bestScoreDisplayed

    override fun setBestScoreDisplayed(isBestScoreDisplayed: Boolean) {
        bestScoreDisplayed = isBestScoreDisplayed
    }

    override fun setViewModel(viewModel: QuizResultFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Recomputed on every read, so changes to assignment or submissions are seen at once.
     */
    private val quizResult: QuizAttemptStatistics?
        get() = buildQuizResult()

    /**
     * Returns null unless both assignment and submissions are set; an empty submissions list still
     * produces statistics.
     */
    private fun buildQuizResult(): QuizAttemptStatistics? {
        val assignment = assignment
        val submissions = getSubmissions()
        var quizResult: QuizAttemptStatistics? = null
        if (assignment != null && submissions != null) {
            quizResult = QuizAttemptStatistics(assignment, submissions)
        }
        return quizResult
    }

    /**
     * Sets the flag before the null check, so even when no statistics can be built the step counts
     * as started and showResult will not retry it.
     */
    private fun completeTest() {
        scoreIncreaseStarted = true
        val quizResult = quizResult
        if (quizResult != null) {
            // The percentage depends on the best-score flag passed in, so the same attempt can
            // report different scores.
            val percentScore = quizResult.getPercentCorrect(isBestScoreDisplayed())
            viewModel?.onTestCompletion(quizResult.getAttemptsUsed(), percentScore)
        }
    }
}
