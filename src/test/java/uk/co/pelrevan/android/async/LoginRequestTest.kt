/*
 * Runs LoginRequest against the API server through the application's background and then reads its
 * result code, the device's accounts and the stored user. The server lives for the whole class,
 * while Robolectric gives each test a fresh application. As a result, an account or stored user
 * left by one test is not seen by the next, and the refusal test can expect zero of each.
 */
package uk.co.pelrevan.android.async

import android.AppEnvironment
import android.accounts.AccountManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth

/**
 * Sign-in with a password against the API stand-in, through the application's background: the
 * right password stores the user and adds the account; a wrong one and a locked account get the
 * login's own result codes and leave no account behind.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LoginRequestTest {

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

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The application must implement AppEnvironment, otherwise this cast throws.
     */
    private val background: BackgroundContext get() = (context as AppEnvironment).background

    private fun signIn(username: String, password: String): LoginRequest {
        val auth = SimpleAuth(username, password, school = School().apply { id = 1L })
        // The result is read right after process returns, so the login must have finished within
        // that call.
        return LoginRequest(auth, background.server).also { it.process(background) }
    }

    private fun accounts() = AccountManager.get(context).getAccountsByType("showmyhomework.co.uk")

    @Test
    fun rightPasswordSignsIn() {
        val login = signIn("teacher@northfield.example", "Teach3r-Pass")

        // A successful login reports the token ok code.
        assertEquals("ASYNC/token/ok", login.result?.result)
        assertEquals(1, accounts().size)
        assertNotNull(background.getToken(accounts()[0])?.smhwToken)
        val prefs = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        // The signed-in user is stored in preferences under the User class name.
        assertNotNull(prefs.getString(User::class.java.name, null))
    }

    @Test
    fun wrongPasswordOrLockedAccountIsRefused() {
        // A wrong password gets the generic default error, while a locked account gets the token
        // result carrying RESPONSE_USER_LOGIN_LOCKED.
        assertEquals("ASYNC/default/error", signIn("teacher@northfield.example", "wrong").result?.result)
        assertEquals("ASYNC/token/${LoginRequest.RESPONSE_USER_LOGIN_LOCKED}",
            signIn("locked@northfield.example", "L0cked-Pass").result?.result)
        // Neither refusal adds an account or stores a user.
        assertEquals(0, accounts().size)
        assertNull(context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            .getString(User::class.java.name, null))
    }
}
