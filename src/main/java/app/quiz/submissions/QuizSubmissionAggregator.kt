/*
 * Picks the next quiz question to show by sorting every question into per-round lists and taking
 * the first non-empty round. A question joins every round after its latest attempt that was
 * answered or timed out, so later rounds hold more of the questions. aggregate then derives the
 * picked question, its position and the round number from that round.
 */
package app.quiz.submissions

import app.model.Items
import java.util.Comparator
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt

class QuizSubmissionAggregator {

    /**
     * Sorts attempts by descending order, so the latest attempt is checked first.
     */
    class AttemptOrderComparator : Comparator<QuizSubmissionQuestionAttempt> {
        override fun compare(
            o1: QuizSubmissionQuestionAttempt,
            o2: QuizSubmissionQuestionAttempt
        ): Int = o2.order compareTo o1.order
    }

    // Each round holds the questions that are still open in that round.
    private fun distributeToRounds(
        rawItems: List<QuizSubmissionQuestion>,
        maxAttempts: Int,
        timeLimit: Int,
        now: Long
    ): List<MutableList<QuizSubmissionQuestion>> {
        val rounds = List<MutableList<QuizSubmissionQuestion>>(maxAttempts) {
            mutableListOf()
        }

        for (item in rawItems) {
            // Latest attempt that was answered or whose time ran out
            val order = item.attempts.sortedWith(AttemptOrderComparator())
                .firstNotNullOfOrNull {
                    // Because && binds tighter than ||, an attempt counts if it is answered, or if
                    // it has started, a limit is set and start plus timeLimit seconds (in
                    // milliseconds) is at or before now.
                    if (it.start != 0L
                        && timeLimit != 0
                        && (it.start + (timeLimit * 1000L)) <= now
                        || it.answer != null
                    ) {
                        it
                    } else {
                        null
                    }
                }

            // Example: with maxAttempts 3, a latest closed attempt with order 1 gives a start of
            // 2, so the question lands only in round index 2. With no closed attempt it goes into
            // all three rounds.
            val startAtIndex = if (order != null) {
                order.order + 1
            } else {
                0
            }
            for (i in startAtIndex until rounds.size) {
                rounds[i].add(item)
            }
        }

        return rounds
    }

    fun aggregate(
        items: Items<*>,
        maxAttempts: Int,
        timeLimit: Int,
        now: Long,
        assignmentId: Long,
        attempt: Int,
        reverse: Boolean
    ): QuizSubmissionQuestionAggregate {
        val questions = items.items.filterIsInstance<QuizSubmissionQuestion>()
        // First non-empty round; a non-zero attempt restricts it to that round
        val actualIndexedRound =
            distributeToRounds(questions, maxAttempts, timeLimit, now).withIndex()
                .firstOrNull { it.value.isNotEmpty() && (attempt == 0 || attempt == it.index + 1) }

        // With no matching round the list is empty, so nothing is picked and the result is flagged
        // as finished. This also happens when a non-zero attempt names an empty round.
        val result = actualIndexedRound?.value ?: mutableListOf()
        // asReversed is a view, so reverse picks the last question of the round instead of the
        // first.
        val sortedResult = if (reverse) result.asReversed() else result
        val hasPicked = sortedResult.isNotEmpty()
        val pickedQuestion = if (hasPicked) sortedResult.first() else null
        val order = if (hasPicked) {
            // Example: 5 questions with 3 still open in the chosen round gives order 3.
            questions.size - sortedResult.size + 1
        } else {
            0
        }

        return QuizSubmissionQuestionAggregate(
            pickedQuestion,
            questions,
            order,
            if (actualIndexedRound != null) actualIndexedRound.index + 1 else 0,
            assignmentId,
            !hasPicked
        )
    }
}
