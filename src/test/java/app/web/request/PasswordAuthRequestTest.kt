/*
 * Sends PasswordAuthRequest through UrlHttpClient to an ApiServer shared by the class, and checks
 * the 200 and 401 answers. A successful body is read into a Token by a Gson instance with
 * TokenAdapter registered. A failed body is read as plain JSON for its errors object.
 */
package app.web.request

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.json.adapters.TokenAdapter
import app.web.UrlHttpClient
import com.google.gson.GsonBuilder
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The password sign-in request against the API stand-in, through the program's web client: the
 * right password gives a token that the app's Token adapter reads; a wrong one gives the 401 with
 * the identification error key that the sign-in code looks at.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PasswordAuthRequestTest {

    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })

    /**
     * The request is built without any token. The !! turns a null result from execute into an
     * immediate test failure.
     */
    private fun signIn(password: String) = PasswordAuthRequest(
        Server(server.hostAndPort(), "android", "secret"),
        SimpleAuth("teacher@northfield.example", password, school = School().apply { id = 1L })
    ).execute(client)!!

    @Test
    fun rightPasswordGivesTheToken() {
        val response = signIn("Teach3r-Pass")
        assertEquals(200, response.statusCode)
        // Gson uses TokenAdapter only because it is registered for Token here, so the fields
        // checked below are the ones that adapter fills.
        val token = GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
        assertTrue(token.smhwToken!!.isNotEmpty())
        assertTrue(token.refreshToken!!.isNotEmpty())
        assertEquals("employee", token.userType)
        // The school id read back matches the id 1 that SimpleAuth sent.
        assertEquals(1L, token.schoolId)
    }

    @Test
    fun wrongPasswordGivesTheIdentificationError() {
        val response = signIn("wrong")
        assertEquals(401, response.statusCode)
        // errors.identification is an array of keys; only its first entry is checked.
        val keys = JSONObject(response.body).getJSONObject("errors").getJSONArray("identification")
        assertEquals("invalid_credentials", keys.getString(0))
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
