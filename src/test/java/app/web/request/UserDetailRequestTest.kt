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
import org.junit.Assert.assertNull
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
 * A request that needs the signed-in user's token (the user details that sign-in reads next):
 * with the token from the password sign-in it gets the employee with the private info and school
 * it asks for; without a token it sends nothing; a token the server does not know gets the 401 on
 * which the request executors refresh the token, and the refresh request trades the refresh token
 * for a new token.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UserDetailRequestTest {

    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    private fun signedInToken(
        userName: String = "teacher@northfield.example",
        password: String = "Teach3r-Pass"
    ): Token {
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth(userName, password, school = School().apply { id = 1L })
        ).execute(client)!!
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    private fun employeeDetails(token: Token?) =
        UserDetailRequest(apiServer, false, "employee", 11L).apply { this.token = token }.execute(client)

    @Test
    fun signedInTokenGetsTheUserWithPrivateInfoAndSchool() {
        val response = employeeDetails(signedInToken())!!
        assertEquals(200, response.statusCode)
        val body = JSONObject(response.body)
        assertEquals(11L, body.getJSONObject("employee").getLong("id"))
        assertTrue(body.getJSONArray("user_private_infos").length() > 0)
        assertTrue(body.getJSONArray("schools").length() > 0)
    }

    @Test
    fun parentsTokenGetsTheChildByTheRequestedTypeAndId() {
        // sign-in of a parent reads the children with the parent's token (user type and id its own)
        val parent = signedInToken("parent@northfield.example", "Par3nt-Pass")
        val child = UserDetailRequest(apiServer, false, "student", 21L).apply { token = parent }.execute(client)!!
        assertEquals(21L, JSONObject(child.body).getJSONObject("student").getLong("id"))
        val children = UserListRequest(apiServer, false, "student", listOf(21L)).apply { token = parent }.execute(client)!!
        val students = JSONObject(children.body).getJSONArray("students")
        assertEquals(1, students.length())
        assertEquals(21L, students.getJSONObject(0).getLong("id"))
    }

    @Test
    fun noTokenSendsNothingAndAnUnknownTokenGets401() {
        assertNull(employeeDetails(null))
        val stale = Token().apply { smhwToken = "not-a-token" }
        assertEquals(401, employeeDetails(stale)!!.statusCode)
    }

    @Test
    fun refreshTokenTradesTheOldTokenForOneThatWorks() {
        val old = signedInToken()
        val response = RefreshTokenRequest(apiServer, old).execute(client)!!
        assertEquals(200, response.statusCode)
        val fresh = GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
        assertEquals(200, employeeDetails(fresh)!!.statusCode)
        assertEquals(401, employeeDetails(old)!!.statusCode)
        // a refresh token is good for one refresh only
        assertEquals(401, RefreshTokenRequest(apiServer, old).execute(client)!!.statusCode)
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
