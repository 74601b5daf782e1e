/*
 * Carries the aggregator's output: the picked question, all questions, its position, the one-based
 * round, the assignment id and a finished flag.
 */
package app.quiz.submissions

import uk.co.pelrevan.android.models.QuizSubmissionQuestion

data class QuizSubmissionQuestionAggregate(
    var quizSubmissionQuestion: QuizSubmissionQuestion?,
    var submissions: List<QuizSubmissionQuestion>,
    var order: Int,
    var attempt: Int,
    var assignmentId: Long,
    var isFinishedAllAttempts: Boolean
)
