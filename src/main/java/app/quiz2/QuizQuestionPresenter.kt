/*
 * Drives one quiz run: initialise observes the view model's next-question and answer results, and
 * onNextQuestion and onAnswer turn them into view calls. setView and attachViewModel must both
 * come before initialise, or it returns without observing anything. Answered questions collect in
 * submissions, one entry per question id. Once the view model sends no further question and every
 * question has an answer, the result opens a single time. startCountDown records the countdown
 * when the screen is left, and a later delivery of the same question resumes from there; saveState
 * and restoreState carry all of this across recreation under fixed keys.
 */
package app.quiz2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.repository3.RepositoryResult
import com.priritec.quiz.ui.fragments.contracts.QuizQuestionFragmentContract
import com.priritec.quiz.ui.fragments.models.data.QuizQuestionItem
import kn.QuizQuestionContract
import kn.QuizQuestionViewContract
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.QuizSubmissionQuestion

/**
 * The quiz question screen's state: asks the view model for the quiz's next question, has the view show
 * it, marks each answer that comes back and opens the result once no question is left.
 */
class QuizQuestionPresenter : QuizQuestionContract {

    override var assignment: Assignment? = null
    override var dataAccessId: Long = 0
    override var attemptCount: Int = 0
    override var isTimerExpired: Boolean = false
    /**
     * Holds at most one entry per question id because onAnswer replaces earlier ones, so its size
     * counts answered questions rather than attempts.
     */
    override var submissions: ArrayList<QuizSubmissionQuestion> = arrayListOf()
        private set
    /**
     * Set once the result has been opened, so a repeated empty next-question result does not open
     * it again; it is saved and restored with the rest of the state.
     */
    override var isSubmitted: Boolean = false
        private set

    /** Every question of the quiz has an answer. */
    override val isFinished: Boolean
        get() = assignment?.questionIds?.let { it.isNotEmpty() && submissions.size >= it.size } ?: false

    private var currentQuestion: QuizQuestionItem? = null
    /**
     * Position of the current question in the assignment's questionIds, or 0 when the question is
     * not found there.
     */
    private var currentIndex: Int = 0

    // When the screen was left, and the seconds the countdown had left then.
    private var pausedAt: Long = 0
    private var remaining: Int = 0

    private var viewModel: QuizQuestionFragmentContract.ViewModel? = null
    private var view: QuizQuestionViewContract? = null

    override fun getCurrentQuestion(): QuizQuestionItem? = currentQuestion

    override fun getCurrentQuestionIndex(): Int = currentIndex

    override fun saveState(outState: Bundle) {
        outState.putParcelable(Assignment::class.java.name, assignment)
        outState.putParcelable(QuizQuestionItem::class.java.name, currentQuestion)
        outState.putParcelableArrayList("submissions", submissions)
        outState.putInt("questionIndex", currentIndex)
        outState.putInt("attemptCount", attemptCount)
        outState.putLong("pausedAt", pausedAt)
        outState.putInt("remaining", remaining)
        outState.putBoolean("submitted", isSubmitted)
    }

    /**
     * Reads back the keys saveState writes; a missing key yields null, 0 or false, and a missing
     * submissions list becomes an empty one.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle == null) return
        assignment = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> bundle.getParcelable(Assignment::class.java.name, Assignment::class.java)
            else -> @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>(Assignment::class.java.name) as? Assignment
        }
        currentQuestion = @Suppress("DEPRECATION") bundle.getParcelable<Parcelable>(QuizQuestionItem::class.java.name) as? QuizQuestionItem
        @Suppress("DEPRECATION")
        submissions = bundle.getParcelableArrayList<QuizSubmissionQuestion>("submissions") ?: arrayListOf()
        currentIndex = bundle.getInt("questionIndex")
        attemptCount = bundle.getInt("attemptCount")
        pausedAt = bundle.getLong("pausedAt")
        remaining = bundle.getInt("remaining")
        isSubmitted = bundle.getBoolean("submitted")
    }

    /** The view model loads and answers for the student this screen is for. */
    override fun attachViewModel(viewModel: QuizQuestionFragmentContract.ViewModel) {
        this.viewModel = viewModel
        // The id is copied only at this point, so dataAccessId must be set before the view model
        // is attached.
        viewModel.dataAccessId = dataAccessId
    }

    override fun setView(view: QuizQuestionViewContract) {
        this.view = view
    }

    /** Follows the view model's next question and answer for as long as the view lives. */
    override fun initialise() {
        val view = view ?: return
        val viewModel = viewModel ?: return
        // The view is the lifecycle owner, so both observers stop when the view's lifecycle ends.
        viewModel.nextQuizQuestion.observe(view) { onNextQuestion(it as RepositoryResult<*>?) }
        viewModel.observableAnswerQuizQuestion.observe(view) { onAnswer(it as RepositoryResult<*>?) }
    }

    /** Asks for the quiz's next unanswered question. */
    override fun retryQuestion() {
        val assignment = assignment ?: return
        viewModel?.retryNextQuizQuestion(
            assignment.id,
            assignment.questionsTimeLimit,
            assignment.maxAttempts,
            assignment.isRandomOrder,
            assignment.questionIds,
            currentQuestion?.attempt ?: 0,
            false
        )
    }

    /** Keeps how far the countdown had got, so the question resumes from there. */
    override fun startCountDown() {
        pausedAt = System.currentTimeMillis()
        // Gives 0 when there is no view or countdown bar, and a resumed question then passes that
        // 0 on.
        remaining = view?.countDownBar?.countDown ?: 0
    }

    private fun onNextQuestion(result: RepositoryResult<*>?) {
        if (result?.status != RepositoryResult.Status.SUCCESS) return
        val question = result.data as QuizQuestionItem?
        val assignment = assignment
        if (question == null || question.id.isEmpty()) {
            // No question is left: the quiz is done.
            if (!isSubmitted && isFinished) {
                isSubmitted = true
                view?.openResults(true)
            }
            view?.bindQuestion(null, 0, currentIndex, 0, 0, 0, 0)
            return
        }
        // Only a redelivery of the same question after the screen was left resumes the countdown;
        // any other question starts with 0 for both values.
        val resumed = question.id == currentQuestion?.id && pausedAt != 0L
        currentQuestion = question
        // indexOf gives -1 for an id that is not in the list, and that becomes 0.
        currentIndex = assignment?.questionIds?.indexOf(question.quizQuestionId)?.coerceAtLeast(0) ?: 0
        // Counts submissions whose last attempt matches the correct answer. For example, with
        // three submissions where two end on the correct answer, 2 is passed on; a submission with
        // no correctAnswer never counts.
        val correct = submissions.count { s -> s.correctAnswer != null && s.attempts.lastOrNull()?.answer == s.correctAnswer }
        view?.bindQuestion(
            question,
            assignment?.questionsTimeLimit ?: 0,
            currentIndex,
            if (resumed) pausedAt else 0L,
            if (resumed) remaining else 0,
            correct,
            assignment?.questionIds?.size ?: 0
        )
    }

    private fun onAnswer(result: RepositoryResult<*>?) {
        if (result?.status != RepositoryResult.Status.SUCCESS) return
        val answered = result.data as QuizQuestionItem? ?: return
        val question = answered.toQuizSubmissionQuestion()
        // Replacing rather than appending keeps isFinished counting questions: answering the same
        // question twice leaves the size unchanged.
        submissions.removeAll { it.id == question.id }
        submissions.add(question)
        view?.showAnswerResult(question, ArrayList(answered.attempts), answered.attempts.size)
    }
}
