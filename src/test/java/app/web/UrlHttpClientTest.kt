/*
 * Runs UrlHttpClient against an ApiServer that is started once for the class and stopped after the
 * last test. It posts a JSON sign-in and sends GETs with one Accept header, then checks the code,
 * success flag and body of each WebResponse. It also checks that an unreachable host raises
 * WebRequestException, and that FormEncoder turns key-value pairs into an escaped query string.
 */
package app.web

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.AbstractMap.SimpleEntry
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer

/**
 * The web client against the API stand-in over HTTPS: a sign-in answer is read, and an error answer
 * (4xx) comes back with its code and its body from the error stream.
 */
@RunWith(RobolectricTestRunner::class)
// The JDK's own TLS talks to the stand-in; Robolectric's Conscrypt provider can't read its key.
@ConscryptMode(ConscryptMode.Mode.OFF)
class UrlHttpClientTest {

    /**
     * The client gets its Context through a ContextHolder that reads the Robolectric application
     * on each call.
     */
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    private val base = "https://" + server.hostAndPort()
    private val headers = listOf(SimpleEntry("Accept", "application/smhw.v2021.5+json"))

    private fun signIn(password: String): WebResponse {
        val body = JSONObject()
            .put("grant_type", "password")
            .put("username", "teacher@northfield.example")
            .put("password", password)
            .put("school_id", 1L)
            .toString()
        return client.postJson("$base/oauth/token", body, headers)
    }

    @Test
    fun signInAnswerIsRead() {
        val response = signIn("Teach3r-Pass")
        assertEquals(200, response.code)
        assertTrue(response.isSuccessful)
        assertTrue(JSONObject(response.body).getString("access_token").isNotEmpty())
    }

    @Test
    fun errorAnswersKeepTheirCodeAndBody() {
        val wrong = signIn("wrong")
        assertEquals(401, wrong.statusCode)
        assertFalse(wrong.isSuccessful)
        // Even on a 401 the body is read and returned, here from the error stream, and it carries
        // the error key.
        assertTrue(wrong.body!!.contains("invalid_credentials"))

        // No bearer token on an /api/ resource.
        val noToken = client.get("$base/api/employees/11", headers)
        assertEquals(401, noToken.code())
        assertFalse(noToken.isSuccessful())
    }

    @Test(expected = WebRequestException::class)
    fun noServerThrows() {
        // Nothing is expected to listen on port 1 of localhost. The client reports the failed
        // connection by throwing WebRequestException rather than returning a response.
        client.get("https://localhost:1/api/employees", headers)
    }

    @Test
    fun formEncoderJoinsAndEscapesPairs() {
        // The list mixes a SimpleEntry and a Kotlin Pair, and the encoder accepts both.
        val query = FormEncoder().encode(
            listOf(SimpleEntry("filter[active]", "true"), "q" to "a b&c")
        )
        // Worked: the brackets in the key become %5B and %5D, the space becomes +, and the &
        // inside the value becomes %26. The & between the two pairs stays literal.
        assertEquals("filter%5Bactive%5D=true&q=a+b%26c", query)
    }

    companion object {
        private lateinit var server: ApiServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ApiServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }
}
