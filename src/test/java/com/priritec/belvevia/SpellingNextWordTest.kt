package com.priritec.belvevia

import com.google.gson.JsonParser
import com.priritec.belvevia.data.async.BelveViaQuestionTask
import com.priritec.workset.SignedInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.BelveViaTrayTask

/**
 * A student's spelling test asks her the word she has not yet spelt right and still has attempts
 * at: the test's trays, their words and her submission's marked attempts come from the server, and
 * after a wrong first try the same word comes back as her second attempt.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SpellingNextWordTest {

    private val standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")

    @After
    fun stop() {
        standIn.stop()
    }

    private fun nextWord(): BelveViaQuestionTask {
        val amy = User().apply { id = 21L; type = "student" }
        val test = Assignment().apply {
            id = 2001L; assignmentType = Assignment.AssignmentKind.SPELLING_TEST.typeName
            submissionIds = arrayListOf(2401L); trayIds = arrayListOf(2301L)
        }
        return BelveViaQuestionTask(amy, standIn.account, standIn.apiServer, false, 21L, test, true)
            .apply { process(standIn.environment(amy).background) }
    }

    @Test
    fun aWrongFirstTryAsksTheWordAgain() {
        val firstTask = nextWord()
        assertEquals("ASYNC/getBelveViaQuestion/ok", firstTask.result?.result)
        val first = firstTask.result!!.data!!
        assertEquals("necessary", first.getParcelable<BelveViaTrayTask>(BelveViaTrayTask::class.java.name)!!.text)
        assertEquals(1, first.getInt("attempt"))

        // Her wrong first try, as the server marks it.
        standIn.server.store().update("spelling_test_submission_tasks", 2201L, JsonParser.parseString(
            """{"attempt1": {"text": "neccesary", "correct": false}}""").asJsonObject)

        val second = nextWord().result!!.data!!
        assertEquals(1, second.getInt("order"))
        assertEquals(2, second.getInt("attempt"))
    }
}
