package kn

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.LifecycleOwner
import com.priritec.quiz.ui.fragments.models.data.QuizQuestionItem
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt
import uk.co.pelrevan.android.ui.widgets.CountDownBar

/**
 * The quiz question view: it shows a question with its options and countdown, marks an answer and asks
 * for the next question, and opens the result.
 */
interface QuizQuestionViewContract : LifecycleOwner {

    var countDownBar: CountDownBar?

    fun setMenuItem(menuItem: MenuItem?)

    fun bindQuestion(
        question: QuizQuestionItem?,
        questionTimeLimit: Int,
        questionIndex: Int,
        timestamp: Long,
        offset: Int,
        totalScore: Int,
        maxScore: Int
    )

    fun onQuestionCompleted()

    fun showAnswerResult(
        submissionAnswer: QuizSubmissionQuestion,
        attempt: ArrayList<QuizSubmissionQuestionAttempt>?,
        maxAttempts: Int
    )

    fun trackView()

    fun openResults(isSubmitted: Boolean)

    fun onResultReceived(result: Bundle?)
}
