/*
 * Sends spelling attempts straight to a local ApiServer over UrlHttpClient, with no screen
 * involved. A fresh server is started before each test and stopped after it. studentToken signs
 * the student in with a password request and parses the returned token, and attempt sets that
 * token on every SpellingSubmissionAttemptRequest. attempt also requires status 200, unwraps the
 * spelling_test_submission_task object and parses it into a BelveViaSubmissionTask.
 */
package com.priritec.belvevia

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.belvevia.json.BelveViaSubmissionTaskAdapter
import app.json.adapters.TokenAdapter
import app.spelling2.SpellingSubmissionAttemptRequest
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * Spelling test: each attempt at a word is sent under its attempt number and comes back marked;
 * a wrong first try scores false and the right second try true.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SpellingAttemptTest {

    private lateinit var server: ApiServer
    /**
     * The holder hands UrlHttpClient the application context each time it asks.
     */
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    /**
     * A getter because the server is replaced in every test; it reads the current one's host and
     * port on each use.
     */
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")
    /**
     * Used only in attempt, to parse the unwrapped task object through
     * BelveViaSubmissionTaskAdapter.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(BelveViaSubmissionTask::class.java, BelveViaSubmissionTaskAdapter()).create()

    @Before
    fun start() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        app.settle()
        server.stop()
    }

    private fun studentToken(): Token {
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        // The token is read from the raw response body with TokenAdapter; a null response fails
        // the test at the !! above.
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    private fun attempt(token: Token, text: String, number: Int): BelveViaSubmissionTask {
        // "2201" names the submission task, the same id the second attempt's result is checked
        // against.
        val response = SpellingSubmissionAttemptRequest(apiServer, false, "2201", text, number)
            .apply { this.token = token }.execute(client)!!
        // The body is the assertion's message, so a non-200 reply shows what the server said.
        assertEquals(response.body, 200, response.statusCode)
        val task = JSONObject(response.body).getJSONObject("spelling_test_submission_task")
        return gson.fromJson(task.toString(), BelveViaSubmissionTask::class.java)
    }

    @Test
    fun attemptsAreScoredAgainstTheWord() {
        val token = studentToken()

        // Attempt 1 with "neccesary" comes back echoed in attempt1Text and marked wrong; attempt 2
        // with "necessary" is marked right in isAttempt2Correct.
        val first = attempt(token, "neccesary", 1)
        assertEquals("neccesary", first.attempt1Text)
        assertFalse(first.isAttempt1Correct)

        val second = attempt(token, "necessary", 2)
        assertEquals("2201", second.id)
        assertTrue(second.isAttempt2Correct)
    }
}
