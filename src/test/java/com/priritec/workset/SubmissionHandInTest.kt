/*
 * Signs a student in against a local API server and drives the submission requests straight
 * through one HTTP client, with no screen involved. A password request yields a token, which each
 * later GET and PUT carries. The test reads the submission's status, sends the status change, and
 * reads the submission again to check that it parses with the new value.
 */
package com.priritec.workset

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.homework.SubmissionParser
import app.json.adapters.TokenAdapter
import app.model.KeyedStore
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import app.web.request.SubmissionGet
import app.web.request.SubmissionWebRequest
import com.google.gson.GsonBuilder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * Handing in work: the student's status change is sent as a PUT of the homework submission, and
 * the submission fetched afterwards parses with the new status.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SubmissionHandInTest {

    /**
     * Assigned anew in start, so each test gets a freshly started server.
     */
    private lateinit var server: ApiServer
    /**
     * Its context is fetched from Robolectric's application on each call, not captured when the
     * client is built.
     */
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    /**
     * A getter, not a stored value, because the host and port exist only after start has run;
     * reading it earlier would touch the uninitialised lateinit field.
     */
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    @Before
    fun start() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        // Settled before the server stops, so work still pending from the test can finish while
        // the server is still up.
        app.settle()
        server.stop()
    }

    private fun studentToken(): Token {
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        // Gson is built with the token adapter registered for Token, so that adapter reads the
        // body rather than Gson's default field mapping.
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    private fun fetch(token: Token): Submission {
        // The token is set in apply because it has to be in place before execute.
        val response = SubmissionGet(apiServer, false, "homework", 901L).apply { this.token = token }.execute(client)!!
        assertEquals(response.body, 200, response.statusCode)
        // The parser returns a keyed store, in which the submission sits under the Submission
        // class's full name.
        val parsed = SubmissionParser("homework").parse(JSONObject(response.body)) as KeyedStore
        return parsed.getValue(Submission::class.java.name) as Submission
    }

    @Test
    fun handedInStatusShowsInTheNextFetch() {
        val token = studentToken()
        // The starting status is checked first, so the later assertion proves a change and not a
        // value the server already held.
        assertEquals("not_submitted", fetch(token).status)

        // Only the status string is sent; the argument before it is left null.
        val sent = SubmissionWebRequest(apiServer, false, 901L, "homework", null, "submitted")
            .apply { this.token = token }.execute(client)!!
        assertEquals(sent.body, 200, sent.statusCode)

        val after = fetch(token)
        assertEquals(901L, after.id)
        assertEquals("submitted", after.status)
    }
}
