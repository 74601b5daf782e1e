/*
 * Drives SubmissionRepository against the local ApiServer with the same proxy-built environment as
 * the insight test, but signs in once in @Before so each test starts with a token. Calls go out on
 * a single-thread executor and results are posted to the main looper. settled idles the looper
 * until the LiveData leaves LOADING. The tests cover three cases: a fetched list is stored in user
 * 11's database and served again without the server, a sent grade is stored on its submission, and
 * an unknown submission id ends in ERROR.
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
 * A teacher's list of submissions for a homework: fetched from the API stand-in into the user's
 * database and read back from it while fresh; a grade sent for one submission comes back stored.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SubmissionRepositoryTest {

    /**
     * Set to null by a test that stops the server early, so stop() skips it.
     */
    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    private val account = Account("teacher@northfield.example", "uk.co.pelrevan.android")
    /**
     * Id 11 matches the user id passed to every repository call and the database the tests read.
     */
    private val user = User().apply { id = 11L; type = "employee" }
    private var token: Token? = null
    private lateinit var apiServer: Server

    @Before
    fun start() {
        server = ApiServer.start()
        apiServer = Server(server!!.hostAndPort(), "android", "secret")
        // Signs in before every test; a null response fails setup through !!, and the body is
        // parsed with the app's TokenAdapter.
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

    private fun environment(): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
        // Methods not named return null; token is read on each call, so repositories get the value
        // set in start().
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, m, args ->
            when (m.name) {
                "getContext" -> context
                "getPreferences" -> prefs
                "getSharedPreferences" -> context.getSharedPreferences(args[0] as String, args[1] as Int)
                "getToken" -> token
                "getWebClient" -> client
                else -> null
            }
        } as BackgroundContext
        // lateinit lets the handler pass its own proxy to AppRoomDatabase.getInstance; database
        // calls take their first argument as the user id.
        lateinit var app: AppEnvironment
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

    private fun settled(live: LiveData<*>): RepositoryResult<*> {
        var last: RepositoryResult<*>? = null
        // Accepts any LiveData; a value that is not a RepositoryResult throws ClassCastException
        // inside the observer.
        live.observeForever { last = it as RepositoryResult<*>? }
        // Up to 20 seconds in 20 ms steps; each step idles the main looper to deliver posted
        // results and returns the first value that is not LOADING.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            last?.takeIf { it.status != RepositoryResult.Status.LOADING }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("still loading: $last")
    }

    @Test
    fun theSubmissionsAreFetchedIntoTheDatabaseAndReadBackFromIt() {
        val app = environment()
        val repository = SubmissionRepository(app)

        // Requests submission 901 of assignment 801 for teacher 11; exactly one submission must
        // come back.
        val fetched = settled(repository.saveEvents(11L, user, account, apiServer, false, 11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", listOf(901L), false))
        assertEquals(RepositoryResult.Status.SUCCESS, fetched.status)
        assertEquals("Amy Ward", (fetched.data as Collection<*>).map { (it as uk.co.pelrevan.android.db.entities.Submission).studentName }.single())
        // The stored row links submission 901 to assignment 801.
        assertEquals(801L, AppRoomDatabase.getInstance(app, 11L).markDao.findSubmission(901L).assignmentId)

        // Fresh now: served from the database with the stand-in gone
        server!!.stop()
        // Cleared so stop() does not stop the server again.
        server = null
        // Same arguments as the first call; with the server gone, SUCCESS with id 901 can only
        // come from the stored row.
        val stored = settled(repository.saveEvents(11L, user, account, apiServer, false, 11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", listOf(901L), false))
        assertEquals(RepositoryResult.Status.SUCCESS, stored.status)
        assertEquals(listOf(901L), (stored.data as Collection<*>).map { (it as uk.co.pelrevan.android.db.entities.Submission).id })
    }

    @Test
    fun aGradeIsSentAndTheStoredSubmissionCarriesIt() {
        val app = environment()

        val result = settled(SubmissionRepository(app).updateEvent(11L, user, account, apiServer, false, 11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", 901L, "B", null))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        // The grade is read straight from user 11's database after the result settles, not from
        // the result.
        assertEquals("B", AppRoomDatabase.getInstance(app, 11L).markDao.findSubmission(901L).grade)
    }

    @Test
    fun anUnknownSubmissionIsAnError() {
        // 999 is an id the server has no submission for; the last flag is true here.
        val result = settled(SubmissionRepository(environment()).observeEvents(11L, user, account, apiServer, false, 11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", 999L, true))

        assertEquals(RepositoryResult.Status.ERROR, result.status)
    }
}
