/*
 * Computes score statistics for one assignment's quiz from per-question submissions, each holding
 * a list of attempts. An attempt index counts as answered only when every question has a non-null
 * answer there. The public getters scan indices below the assignment's maxAttempts and report
 * either the best answered attempt or the latest answered one.
 */
package app.assignment.model

import kotlin.math.roundToInt
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.QuizSubmissionQuestion

class QuizAttemptStatistics(
    private val assignment: Assignment,
    private val submissions: List<QuizSubmissionQuestion>
) {
    companion object

    /**
     * The attempts lookup has no bounds check, so callers pass an index that hasAnswerAt has
     * already accepted.
     */
    private fun countCorrectAnswers(
        submissions: List<QuizSubmissionQuestion>,
        attemptIndex: Int,
    ): Int {
        if (submissions.isEmpty()) return 0

        return submissions.count { it.attempts[attemptIndex].isCorrect }
    }

    private fun maxCorrectAnswers(
        submissions: List<QuizSubmissionQuestion>,
        maxAttempts: Int,
    ): Int {
        if (submissions.isEmpty()) return 0

        // Unanswered indices score 0 instead of being skipped; a maxAttempts of zero or less gives
        // an empty range, so maxOfOrNull returns null and the result is 0.
        return (0 until maxAttempts).maxOfOrNull { attemptIndex ->
            if (hasAnswerAt(submissions, attemptIndex)) {
                countCorrectAnswers(submissions, attemptIndex)
            } else {
                0
            }
        } ?: 0
    }

    private fun maxPercentCorrect(
        submissions: List<QuizSubmissionQuestion>,
        maxAttempts: Int
    ): Int {
        if (submissions.isEmpty()) return 0

        return (0 until maxAttempts).maxOfOrNull { attemptIndex ->
            if (hasAnswerAt(submissions, attemptIndex)) {
                percentCorrectAt(submissions, attemptIndex)
            } else {
                0
            }
        } ?: 0
    }

    private fun correctAnswersAtLastAnswered(
        submissions: List<QuizSubmissionQuestion>,
        maxAttempts: Int,
    ): Int {
        if (submissions.isEmpty()) return 0

        // Scanning downward makes the first hit the latest answered attempt: with maxAttempts 3
        // and answers at indices 0 and 1, this picks 1.
        val lastAnsweredAttemptIndex = (maxAttempts - 1 downTo 0)
            .firstOrNull {  hasAnswerAt(submissions, it) }

        return lastAnsweredAttemptIndex?.let {
            countCorrectAnswers(submissions, it)
        } ?: 0
    }

    private fun percentCorrectAtLastAnswered(
        submissions: List<QuizSubmissionQuestion>,
        maxAttempts: Int
    ): Int {
        if (submissions.isEmpty()) return 0

        val lastAnsweredAttemptIndex = (maxAttempts - 1 downTo 0)
            .firstOrNull {  hasAnswerAt(submissions, it) }

        return lastAnsweredAttemptIndex?.let {
            percentCorrectAt(submissions, it)
        } ?: 0
    }

    private fun attemptsUsed(
        submissions: List<QuizSubmissionQuestion>,
        maxAttempts: Int
    ): Int {
        if (submissions.isEmpty()) return 0

        val lastAnsweredAttemptIndex = (maxAttempts - 1 downTo 0)
            .firstOrNull {  hasAnswerAt(submissions, it) }

        // Turns the index into a count: index 1 means 2 attempts used, and no answered index gives
        // 0.
        return (lastAnsweredAttemptIndex?.plus(1)) ?: 0
    }

    private fun percentCorrectAt(
        submissions: List<QuizSubmissionQuestion>,
        attemptIndex: Int,
    ): Int {
        if (submissions.isEmpty()) return 0

        val correctCount = countCorrectAnswers(submissions, attemptIndex)

        // Converting to float before dividing keeps the fraction: 2 correct of 3 questions gives
        // 66.67, which rounds to 67.
        return (correctCount.toFloat() * 100 / submissions.size).roundToInt()
    }

    private fun hasAnswerAt(
        submissions: List<QuizSubmissionQuestion>,
        attemptIndex: Int,
    ): Boolean {
        if (submissions.isEmpty()) return false

        // The size check runs first, so a short attempt list yields false instead of throwing; one
        // question without an answer marks the whole attempt unanswered.
        return submissions.all { attemptIndex < it.attempts.size && it.attempts[attemptIndex].answer != null }
    }

    /**
     * showMax selects the best answered attempt; otherwise the latest answered attempt is used.
     */
    fun getCorrectCount(showMax: Boolean) : Int {
        return when {
            showMax -> maxCorrectAnswers(submissions, assignment.maxAttempts)
            else -> correctAnswersAtLastAnswered(submissions, assignment.maxAttempts)
        }
    }

    fun getPercentCorrect(showMax: Boolean) : Int {
        return when {
            showMax -> maxPercentCorrect(submissions, assignment.maxAttempts)
            else -> percentCorrectAtLastAnswered(submissions, assignment.maxAttempts)
        }
    }

    fun getAttemptsUsed() = attemptsUsed(submissions, assignment.maxAttempts)

    fun getSubmissionCount() = submissions.size

    fun isAvailableAt(timeSecs: Long): Boolean {
        // True once every attempt is used or while the due time is still ahead
        return assignment.maxAttempts == getAttemptsUsed() || assignment.dueOn > timeSecs
    }
}
