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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The repositories' network-bound loads as the view models get them: the request goes through the
 * app's web layer (RequestExecutor, the signed-in token) to the API stand-in, the answer is stored
 * in the per-user Room database and read back from it, also when the server is gone.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RemoteRepositoryTest {

    private lateinit var server: ApiServer
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    private val account = Account("teacher@northfield.example", "uk.co.pelrevan.android")
    private val user = User()
    private var token: Token? = null

    @Before
    fun start() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        executor.shutdown()
    }

    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    private fun signIn(): Token {
        val response = PasswordAuthRequest(
            apiServer, SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    /** The program's environment as the repositories use it: main thread, worker, per-user database, token. */
    private fun environment(): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
        lateinit var app: AppEnvironment
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, m, args ->
            when (m.name) {
                "getContext" -> context
                "getPreferences" -> prefs
                "getSharedPreferences" -> context.getSharedPreferences(args[0] as String, args[1] as Int)
                "getToken" -> token
                "refreshToken" -> null
                "getWebClient" -> client
                else -> null
            }
        } as BackgroundContext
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
    fun usersAreFetchedIntoTheUsersDatabaseAndReadBackOffline() {
        token = signIn()
        val app = environment()
        val repository = UserRepositoryImpl(app)

        val fetched = settled(repository.savePosts(11L, user, account, apiServer, false, "student", listOf(21L), true))
        assertEquals(RepositoryResult.Status.SUCCESS, fetched.status)
        assertEquals(listOf(21L), (fetched.data as List<*>).map { (it as User).id })
        // The row is in this user's database file.
        assertEquals(21L, AppRoomDatabase.getInstance(app, 11L).userDao().findUser(21L)!!.id)

        // Without the server, the fresh rows come from the database.
        server.stop()
        val offline = settled(repository.savePosts(11L, user, account, apiServer, false, "student", listOf(21L), false))
        assertEquals(RepositoryResult.Status.SUCCESS, offline.status)
        assertEquals(listOf(21L), (offline.data as List<*>).map { (it as User).id })
        server = ApiServer.start()
    }

    @Test
    fun aMissingItemAndAnUnknownTokenReachTheCallerAsErrors() {
        token = signIn()
        val app = environment()

        // 404: the server has no such insight.
        val missing = settled(InsightLoader(app).observeTopics(11L, user, account, apiServer, false, 999L, true))
        assertEquals(RepositoryResult.Status.ERROR, missing.status)
        assertEquals("ASYNC/insights_repository_load/error", missing.resultCode)

        // 401 and no new token: the session has expired.
        token = Token().apply { smhwToken = "not-a-token" }
        val expired = settled(UserRepositoryImpl(app).savePosts(12L, user, account, apiServer, false, "student", listOf(21L), true))
        assertEquals(RepositoryResult.Status.ERROR, expired.status)
        assertEquals("ASYNC/users_repository_load/tokenExpired", expired.resultCode)
        assertTrue(AppRoomDatabase.getInstance(app, 12L).userDao().queryAll(null, null).isEmpty())
    }
}
