/*
 * Tests the to-do request classes directly over HTTP against a local API server, with no screens
 * or repository. Each test first gets a token by password and attaches it to the requests it
 * sends. One test loads the list, sends a completion, and loads again. The other records which URL
 * a PUT goes to by wrapping the HTTP client in a dynamic proxy. One server is shared by the whole
 * class, started before its first test and stopped after its last.
 */
package com.priritec.workset

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.homework.ToDoItemsParser
import app.json.adapters.TokenAdapter
import app.model.ItemHolder
import app.model2.TodoItemSnapshot
import app.web.UrlHttpClient
import app.web.WebInteractor
import app.web.request.PasswordAuthRequest
import app.web.request.TodosRequest
import app.web.request.UpdateTodoRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The student's to-do list as the to-do repository loads it: the signed-in student's items come
 * from todos/student/{id} and parse into to-do items; marking one complete is sent as a PUT of the
 * item and a later load shows it completed; an edited item that a parent created is sent as an update
 * of its own record, naming no occurrence.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TodoListRequestsTest {

    /**
     * Each test gets its own client, built on the application context.
     */
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    /**
     * A getter, so every access builds the server address from the running server's host and port.
     */
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    private fun studentToken(): Token {
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        // Gson needs TokenAdapter registered for Token to parse the auth response body.
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    /**
     * Keeps the last list response so a failed assertion can print the raw JSON it came from.
     */
    private var lastBody: String? = null

    private fun todos(token: Token): List<ToDoItem> {
        val response = TodosRequest(apiServer, false, Period(0L, 0L), 21L)
            .apply { this.token = token }.execute(client)!!
        assertEquals(200, response.statusCode)
        // The body is saved before parsing, so it is still there if parsing or a later check
        // fails.
        lastBody = response.body
        val holder = ToDoItemsParser().parse(JSONObject(response.body)) as ItemHolder
        // The parser's holder may hold other item types; only to-do items are returned.
        return holder.items.filterIsInstance<ToDoItem>()
    }

    @Test
    fun studentsTodosLoadAndACompletionShowsInTheNextLoad() {
        val token = studentToken()
        val before = todos(token).single()
        assertEquals(1001L, before.id)
        assertEquals("Fractions worksheet", before.title)
        assertFalse(before.isCompleted)

        val sent = UpdateTodoRequest(apiServer, false, TodoItemSnapshot(before.id, true, 0L, null, 0L, -1, -1, null, null, 0L, null, before.studentId, null))
            .apply { this.token = token }.execute(client)!!
        assertEquals(200, sent.statusCode)
        assertTrue(sent.body, JSONObject(sent.body).getJSONObject("todo").getBoolean("completed"))

        // Loading again proves the completion was stored, not just echoed in the PUT response.
        val after = todos(token).single { it.id == 1001L }
        assertTrue(lastBody, after.isCompleted)
    }

    @Test
    fun anEditedTodoCreatedByAParentNamesNoOccurrence() {
        val token = studentToken()
        // The parent id is set only on the local copy, which fromTodoItem then turns into the
        // snapshot.
        val item = todos(token).single().apply { createdByParentId = 31L }
        var sentTo: String? = null
        // Every call on the proxy is forwarded to the real client; for put, the first argument is
        // recorded as the URL.
        val recording = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebInteractor::class.java)) { _, m, args ->
            if (m.name == "put") sentTo = args[0] as String
            m.invoke(client, *args)
        } as WebInteractor

        val sent = UpdateTodoRequest(apiServer, false, TodoItemSnapshot.fromTodoItem(item))
            .apply { this.token = token }.execute(recording)!!
        assertEquals(200, sent.statusCode)
        // If put is never called, sentTo stays null and this fails before the URL is checked.
        assertNotNull(sentTo)
        assertFalse(sentTo, sentTo!!.contains("occurrence_on"))
    }

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
