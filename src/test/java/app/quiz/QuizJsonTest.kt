/*
 * Parses and writes back quiz question and spelling task JSON through the app's parser and Gson
 * adapters, checking that numbered attempt keys map to attempts and back. Quiz attempts keep the
 * JSON's key order, each getting order equal to its key number minus one, and writing turns that
 * order back into the same key. Spelling tasks fill fixed attempt slots, with an absent slot read
 * as an empty string.
 */
package app.quiz

import app.belvevia.json.BelveViaSubmissionTaskAdapter
import app.model.ItemHolder
import app.quiz.submission.QuizSubmissionQuestionsParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quiz.json.QuizSubmissionQuestionAdapter
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import java.io.StringReader
import java.io.StringWriter

/**
 * The JSON of quiz and spelling-test submissions: numbered attempt keys ("attempt1", "attempt2", ...)
 * become attempts with zero-based order and are written back under the same keys.
 */
@RunWith(RobolectricTestRunner::class)
class QuizJsonTest {

    @Test
    fun quizQuestionsKeepNumberedAttemptsInKeyOrderAndSkipOthers() {
        // Besides two valid attempts out of numeric order, the input holds keys that must not
        // become attempts: attempt0, attemptX, a null attempt3 and an unknown object.
        val json = JSONObject(
            """{"quiz_submission_questions": [{"id": "q1", "quiz_question_id": 5, "description": "2 + 2",
               "options": ["3", "4"], "unknown": {"a": 1},
               "attempt2": {"answer": "4", "correct": true},
               "attempt1": {"answer": "3", "correct": false},
               "attempt0": {"answer": "5"}, "attemptX": {"answer": "6"}, "attempt3": null}]}"""
        )
        val questions = (QuizSubmissionQuestionsParser().parse(json) as ItemHolder).items
        val question = questions.single() as QuizSubmissionQuestion

        assertEquals("q1", question.id)
        assertEquals(5L, question.quizQuestionId)
        assertEquals(listOf("3", "4"), question.options)
        // Attempts follow the JSON's key order, attempt2 before attempt1, and each order is the
        // key number minus one, so attempt2 gives order 1 and attempt1 gives order 0.
        assertEquals(listOf(1, 0), question.attempts.map { it.order })
        assertEquals(listOf("4", "3"), question.attempts.map { it.answer })
        assertEquals(listOf(true, false), question.attempts.map { it.isCorrect })

        // Written back, order 1 is "attempt2" again.
        val out = StringWriter()
        // Writing maps order back to a key: order 1 becomes attempt2 and order 0 becomes attempt1.
        QuizSubmissionQuestionAdapter().write(JsonWriter(out), question)
        val written = JSONObject(out.toString())
        assertEquals("4", written.getJSONObject("attempt2").getString("answer"))
        assertFalse(written.getJSONObject("attempt1").getBoolean("correct"))
        // The null attempt3 produced no attempt, so nothing is written under that key.
        assertFalse(written.has("attempt3"))
    }

    @Test
    fun missingOrEmptyQuestionListGivesNoQuestions() {
        // An absent key and an empty array both give an empty list rather than an error.
        assertTrue((QuizSubmissionQuestionsParser().parse(JSONObject("{}")) as ItemHolder).items.isEmpty())
        assertTrue(
            (QuizSubmissionQuestionsParser().parse(JSONObject("""{"quiz_submission_questions": []}""")) as ItemHolder)
                .items.isEmpty()
        )
    }

    @Test
    fun spellingAttemptsFillTheirSlotsAndWriteBack() {
        val adapter = BelveViaSubmissionTaskAdapter()
        val task = adapter.read(
            JsonReader(
                StringReader(
                    """{"id": "s1", "spelling_test_tray_task_id": 7,
                       "attempt1": {"text": "recieve", "correct": false},
                       "attempt2": {"text": "receive", "correct": true}}"""
                )
            )
        ) as BelveViaSubmissionTask

        assertEquals(7L, task.belveViaTrayTaskId)
        assertEquals("recieve", task.attempt1Text)
        assertFalse(task.isAttempt1Correct)
        assertEquals("receive", task.attempt2Text)
        assertTrue(task.isAttempt2Correct)
        // A slot missing from the JSON reads as an empty string, not null.
        assertEquals("", task.attempt3Text)

        val out = StringWriter()
        adapter.write(JsonWriter(out), task)
        val written = JSONObject(out.toString())
        assertTrue(written.getJSONObject("attempt2").getBoolean("correct"))
        // The misspelt first attempt survives the round trip unchanged.
        assertEquals("recieve", written.getJSONObject("attempt1").getString("text"))
    }
}
