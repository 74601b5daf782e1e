/*
 * Checks how RequestExecutor.sendAuthorized and an operation's sendWebRequest handle three cases:
 * a 401, a retry that cannot connect, and a 422 whose errors object is empty. One ApiServer serves
 * the whole class, started and stopped in the companion object, and app.settle() runs after each
 * test. The first test overwrites the signed-in teacher's stored token in AccountManager and
 * expects the next request to succeed with a new token. The others use RemoteSource objects that
 * script their own responses.
 */
package uk.co.pelrevan.android.async

import android.AppEnvironment
import android.accounts.AccountManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import app.web.request.RemoteSource
import app.web.request.UserDetailRequest
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Token

/**
 * A request whose token the server no longer takes (401): the web layer trades the stored refresh
 * token for a new token through the application's background, keeps it in the account, and sends
 * the request again, which then gets its answer. A retry that cannot reach the server, or a
 * server failure with no error keys, comes back as a failure result.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TokenRefreshTest {

    /**
     * Runs after every test while the shared server is still up; the server stops only after the
     * last test.
     */
    @After
    fun settle() = app.settle()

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

    @Test
    fun anExpiredTokenIsRefreshedAndTheRequestSentAgain() {
        val background = app.signIn("teacher@northfield.example", "Teach3r-Pass")
        val account = background.account!!
        // Sets both token fields to expired, then writes the token back as JSON under the
        // account's auth token type, so the next request carries it.
        val expired = background.getToken(account)!!.apply { smhwToken = "expired"; accessToken = "expired" }
        val context = ApplicationProvider.getApplicationContext<Context>()
        AccountManager.get(context).setAuthToken(account, "showmyhomework.co.uk", expired.toJson())

        val request = UserDetailRequest(background.server, false, "employee", 11L)
        // The application context serves as the AppEnvironment. The refresh has to happen inside
        // this one call, because its response is already the 200 for employee 11.
        val response = RequestExecutor().sendAuthorized(context as AppEnvironment, User().apply { id = 11L }, account, request, "user")!!

        assertEquals(200, response.statusCode)
        assertEquals(11L, JSONObject(response.body).getJSONObject("employee").getLong("id"))
        val stored = background.getToken(account)!!
        assertNotEquals("expired", stored.smhwToken)
        // The refresh token differs as well, so the exchange handed out a new one rather than
        // keeping the old.
        assertNotEquals(expired.refreshToken, stored.refreshToken)
    }

    @Test
    fun aRetryThatCannotReachTheServerReportsTheConnectionNotAnExpiredToken() {
        val background = app.signIn("teacher@northfield.example", "Teach3r-Pass")
        val account = background.account!!
        val user = User().apply { id = 11L }
        var sent = 0
        // Counts its sends: the first gets a 401 and every later one throws WebRequestException.
        val request = object : RemoteSource {
            override var token: Token? = null
            override fun execute(webInteractor: WebInteractor): WebResponse? =
                if (sent++ == 0) WebResponse(401, "{}") else throw WebRequestException("offline")
        }
        val operation = ClassGroupCollection(user, account, background.server, false, null)

        assertNull(operation.sendWebRequest(background, request, account, user))
        // Two sends mean exactly one retry after the 401. The null return and the
        // webConnectionError code show the second send is reported as a connection failure.
        assertEquals(2, sent)
        assertEquals("ASYNC/default/webConnectionError", operation.result?.result)
    }

    @Test
    fun aServerFailureWithAnEmptyErrorsObjectIsReportedAsABackendFailure() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val request = object : RemoteSource {
            override var token: Token? = null
            // Every send gets a 422 whose errors object has no keys, and the user and account
            // passed in are null.
            override fun execute(webInteractor: WebInteractor): WebResponse? = WebResponse(422, "{\"errors\":{}}")
        }
        val response = RequestExecutor().sendAuthorized(context as AppEnvironment, null, null, request, "user")!!

        // The middle part of the code comes from the user label passed to sendAuthorized, whereas
        // the operation in the previous test reports under default.
        assertEquals("ASYNC/user/webBackendFailure", response.error)
    }
}
