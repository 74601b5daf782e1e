/*
 * Loads the signed-in teacher's profile through ProfileRepository against a local ApiServer, with
 * the token obtained by a real sign-in in start. The proxied environment reads stored profiles
 * from the app's shared preferences, so after one fetch the repository can answer with the server
 * stopped. settled observes the LiveData form until it leaves LOADING, while the flow form is
 * collected in full to check its status sequence.
 */
package app.repository3

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.json.adapters.ProfileTypeAdapter
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The signed-in user's profile as the main screen loads it: fetched from the API stand-in through
 * the app's web layer, merged and kept in the app's preferences, and served from there while fresh.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ProfileRepositoryTest {

    /**
     * Nullable so a test can stop the server midway and stop can then skip it.
     */
    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    private val account = Account("teacher@northfield.example", "uk.co.pelrevan.android")
    private val user = User().apply { id = 11L; type = "employee" }
    private var token: Token? = null
    private lateinit var apiServer: Server

    @Before
    fun start() {
        server = ApiServer.start()
        apiServer = Server(server!!.hostAndPort(), "android", "secret")
        // The !! fails setup at once if the sign-in request returns null; the body is parsed with
        // the app's TokenAdapter.
        token = PasswordAuthRequest(
            apiServer, SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!.let {
            GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create().fromJson(it.body, Token::class.java)
        }
    }

    @After
    fun stop() {
        app.settle()
        server?.stop()
        executor.shutdown()
    }

    /** The environment the repository uses; stored profiles are read back as the session does. */
    private fun environment(): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
        // The same preferences file the repository writes; getProfileById looks profiles up there
        // under the Profile class name, an underscore and the id.
        val stored = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, m, args ->
            when (m.name) {
                "getContext" -> context
                "getPreferences" -> prefs
                "getSharedPreferences" -> context.getSharedPreferences(args[0] as String, args[1] as Int)
                "getToken" -> token
                "getWebClient" -> client
                "getProfileById" -> stored.getString("${Profile::class.java.name}_${args[0]}", null)?.let {
                    // Returns null when no profile is stored for that id, otherwise parses it with
                    // ProfileTypeAdapter.
                    GsonBuilder().registerTypeAdapter(Profile::class.java, ProfileTypeAdapter()).create()
                        .fromJson(it, Profile::class.java)
                }
                else -> null
            }
        } as BackgroundContext
        // Only background, main thread and executor calls are answered; every other method returns
        // null.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, m, args ->
            when (m.name) {
                "getBackground" -> background
                "runOnUiThread" -> main.post(args[0] as Runnable)
                "runInBackground", "execute" -> executor.execute(args[0] as Runnable)
                else -> null
            }
        } as AppEnvironment
    }

    /**
     * Observes until a result other than LOADING arrives, idling the main looper every 20 ms so
     * posted values are delivered, and throws after 20 seconds with the last value seen.
     */
    private fun <T> settled(live: LiveData<RepositoryResult<T>>): RepositoryResult<T> {
        var last: RepositoryResult<T>? = null
        // The observer is never removed, so it keeps receiving values after this returns.
        live.observeForever { last = it }
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            last?.takeIf { it.status != RepositoryResult.Status.LOADING }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("still loading: $last")
    }

    @Test
    fun theProfileIsFetchedKeptAndServedFromTheStoreWhileFresh() {
        val repository = ProfileRepository(environment())

        // Id 11 with the final flag set to true; the values checked come from the server's data
        // for this teacher.
        val fetched = settled(repository.observeUserSettings(11L, user, account, apiServer, false, "employee", true))
        assertEquals(RepositoryResult.Status.SUCCESS, fetched.status)
        assertEquals(11L, fetched.data!!.id)
        assertEquals("Clara", fetched.data!!.userForename)
        assertEquals(1L, fetched.data!!.schoolId)

        // Fresh now: without the server the stored profile is the answer.
        server!!.stop()
        server = null
        // Here the final flag is false, and the result still reports success with the stored
        // forename.
        val stored = settled(repository.observeUserSettings(11L, user, account, apiServer, false, "employee", false))
        assertEquals(RepositoryResult.Status.SUCCESS, stored.status)
        assertEquals("Clara", stored.data!!.userForename)
    }

    @Test
    fun theFlowFormReportsAnUnknownUserAndAZeroIdAsErrors() = runBlocking {
        val repository = ProfileRepository(environment())

        // An id the server does not know: the flow emits LOADING first and ends in ERROR with the
        // repository's load error code.
        val unknown = repository.fetchUserSettings(99L, user, account, apiServer, false, "employee", true).toList()
        assertEquals(RepositoryResult.Status.LOADING, unknown.first().status)
        assertEquals(RepositoryResult.Status.ERROR, unknown.last().status)
        assertEquals("ASYNC/profiles_repository_load/error", unknown.last().resultCode)

        val zero = repository.fetchUserSettings(0L, user, account, apiServer, false, "employee", true).toList()
        // Id zero yields a single ERROR with no LOADING before it.
        assertEquals(listOf(RepositoryResult.Status.ERROR), zero.map { it.status })
    }
}
