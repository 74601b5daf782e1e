/*
 * Runs InsightLoader end to end under Robolectric. A real sign-in against the local ApiServer
 * yields a token, and two dynamic proxies stand in for the app environment and its background
 * context. The loader's LiveData is then polled until it settles. The background proxy reads the
 * token field on every call, so a test can swap the token after the environment is built. Work
 * runs on a single-thread executor and results are posted back through a main-looper Handler,
 * which settled drains by idling the looper.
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
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * A repository's network-bound load as a screen gets it: the request goes through the app's web
 * layer (RequestExecutor with the signed-in token) to the API stand-in, the answer is stored in the
 * per-user Room database and read back from it, also when the server is gone.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RemoteRepositoryTest {

    /**
     * Nullable so a test can stop the server itself and clear this field, after which stop() skips
     * it.
     */
    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    /**
     * One worker per test instance, since JUnit creates a new instance for each test; stop() shuts
     * it down.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val account = Account("teacher@northfield.example", "uk.co.pelrevan.android")
    private val user = User()
    private var token: Token? = null
    private lateinit var apiServer: Server

    @Before
    fun start() {
        server = ApiServer.start()
        // The client id and secret pair goes with the server's address; the sign-in and every
        // repository call use this Server.
        apiServer = Server(server!!.hostAndPort(), "android", "secret")
    }

    @After
    fun stop() {
        app.settle()
        // Null-safe because a test may already have stopped the server and set the field to null.
        server?.stop()
        executor.shutdown()
    }

    private fun signIn(): Token {
        // Signs in synchronously over the real HTTP client; a null response fails through !!, and
        // the body is parsed into a Token with the app's TokenAdapter.
        val response = PasswordAuthRequest(
            apiServer, SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    /** The environment the repositories use: main thread, a worker, the per-user database, the token. */
    private fun environment(): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
        // The handler reads the token field when each call is made, not when the proxy is built,
        // so later assignments to token reach repositories that already hold this environment.
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, m, args ->
            when (m.name) {
                "getContext" -> context
                "getPreferences" -> prefs
                "getSharedPreferences" -> context.getSharedPreferences(args[0] as String, args[1] as Int)
                "getToken" -> token
                "getWebClient" -> client
                else -> null // refreshToken: no new token
            }
        } as BackgroundContext
        // Declared lateinit before assignment so the handler can pass the proxy itself to
        // AppRoomDatabase.getInstance; the handler only runs on later calls, after app is set.
        lateinit var app: AppEnvironment
        // Database lookups take their first argument as the user id, which is why
        // getDatabaseFor(11L) and getDatabaseFor(12L) reach different databases. runOnUiThread
        // only posts to the main looper, so nothing posted runs until settled idles it.
        app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, m, args ->
            when (m.name) {
                "getBackground" -> background
                "runOnUiThread" -> main.post(args[0] as Runnable)
                "runInBackground", "execute" -> executor.execute(args[0] as Runnable)
                "getDatabaseFor", "getDatabase", "openDatabase" -> AppRoomDatabase.getInstance(app, args[0] as Long)
                else -> null
            }
        } as AppEnvironment
        return app
    }

    /** Observes the load on the main thread until it leaves loading, as a screen does. */
    private fun <T> settled(live: LiveData<RepositoryResult<T>>): RepositoryResult<T> {
        var last: RepositoryResult<T>? = null
        // observeForever needs no lifecycle owner and is never removed here; last keeps only the
        // newest value.
        live.observeForever { last = it }
        // Polls for up to 20 seconds, about 1000 rounds of 20 ms. Each round idles the main looper
        // so posted results are delivered, then returns the first value whose status is not
        // LOADING.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            last?.takeIf { it.status != RepositoryResult.Status.LOADING }?.let { return it }
            Thread.sleep(20)
        }
        // Reached only on timeout, reporting the last value seen, which may be null.
        throw AssertionError("still loading: $last")
    }

    @Test
    fun anInsightIsFetchedIntoTheUsersDatabaseAndReadBackOffline() {
        // The token must be set before the loader's background work reads it through the proxy.
        token = signIn()
        val app = environment()
        val repository = InsightLoader(app)

        // User id 11 selects the database; the settled data is expected to be the Insight with id
        // 801.
        val fetched = settled(repository.observeTopics(11L, user, account, apiServer, false, 801L, true))
        assertEquals(RepositoryResult.Status.SUCCESS, fetched.status)
        assertEquals(801L, (fetched.data as Insight).id)
        assertEquals(listOf(22L), (fetched.data as Insight).notViewedStudentIds)
        // The row is in this user's database file, not in another user's.
        assertEquals(801L, app.getDatabaseFor(11L).insightDao.findInsight(801L)!!.id)
        // User 12's database is a separate instance and holds no copy of the row.
        assertNull(app.getDatabaseFor(12L).insightDao.findInsight(801L))

        // Without the server, the fresh row comes from the database.
        server!!.stop()
        // Cleared so stop() does not stop the server a second time.
        server = null
        // Same call as before except the last flag, now false; with no server, a SUCCESS can only
        // come from the row stored in user 11's database.
        val offline = settled(repository.observeTopics(11L, user, account, apiServer, false, 801L, false))
        assertEquals(RepositoryResult.Status.SUCCESS, offline.status)
        assertEquals(801L, (offline.data as Insight).id)
    }

    @Test
    fun aMissingInsightAndAnUnknownTokenReachTheCallerAsErrors() {
        token = signIn()
        val app = environment()

        // 404: the server has no such insight.
        val missing = settled(InsightLoader(app).observeTopics(11L, user, account, apiServer, false, 999L, true))
        assertEquals(RepositoryResult.Status.ERROR, missing.status)
        assertEquals("ASYNC/insights_repository_load/error", missing.resultCode)

        // 401 and no new token: the session has expired, nothing is stored.
        token = Token().apply { smhwToken = "not-a-token" }
        val expired = settled(InsightLoader(app).observeTopics(13L, user, account, apiServer, false, 801L, true))
        assertEquals(RepositoryResult.Status.ERROR, expired.status)
        assertEquals("ASYNC/insights_repository_load/tokenExpired", expired.resultCode)
        // A failed load leaves user 13's database without the insight.
        assertNull(app.getDatabaseFor(13L).insightDao.findInsight(801L))
    }
}
