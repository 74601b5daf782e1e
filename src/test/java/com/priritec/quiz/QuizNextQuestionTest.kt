package com.priritec.quiz

import app.model.Items
import app.quiz.submissions.QuizSubmissionAggregator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt

/**
 * Quiz questions: the next question is the first one still open in the earliest round; a question
 * counts as done once answered or once its time ran out; with none open the quiz is finished.
 */
class QuizNextQuestionTest {

    private fun question(id: String, vararg attempts: QuizSubmissionQuestionAttempt) =
        QuizSubmissionQuestion(id = id, attempts = attempts.toList())

    @Test
    fun picksTheFirstOpenQuestionAndCountsItsPosition() {
        val questions = Items(listOf(
            question("q1", QuizSubmissionQuestionAttempt(order = 0, start = 1_000L, answer = "4")),
            // started at 1 s with a 30 s limit: closed at 40 s
            question("q2", QuizSubmissionQuestionAttempt(order = 0, start = 1_000L)),
            question("q3")
        ))

        val next = QuizSubmissionAggregator().aggregate(questions, 2, 30, 40_000L, 801L, 0, false)

        assertEquals("q3", next.quizSubmissionQuestion!!.id)
        assertEquals(3, next.order)
        assertEquals(1, next.attempt)
        assertFalse(next.isFinishedAllAttempts)
    }

    @Test
    fun allQuestionsClosedInTheLastRoundFinishesTheQuiz() {
        val questions = Items(listOf(
            question("q1", QuizSubmissionQuestionAttempt(order = 0, answer = "4")),
            question("q2", QuizSubmissionQuestionAttempt(order = 0, answer = "9"))
        ))

        val done = QuizSubmissionAggregator().aggregate(questions, 1, 0, 40_000L, 801L, 0, false)

        assertNull(done.quizSubmissionQuestion)
        assertEquals(0, done.attempt)
        assertTrue(done.isFinishedAllAttempts)
    }
}
