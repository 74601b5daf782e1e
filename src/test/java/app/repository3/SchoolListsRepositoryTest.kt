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
 * The school's lists that screens pick from (subjects, marking schemes, students): fetched from the
 * API stand-in into the user's database and served from it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SchoolListsRepositoryTest {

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
        token = PasswordAuthRequest(
            apiServer, SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!.let {
            GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create().fromJson(it.body, Token::class.java)
        }
    }

    @After
    fun stop() {
        server?.stop()
        executor.shutdown()
    }

    private fun environment(): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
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
        live.observeForever { last = it as RepositoryResult<*>? }
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            last?.takeIf { it.status != RepositoryResult.Status.LOADING }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("still loading: $last")
    }

    @Test
    fun subjectsAreFetchedIntoTheDatabase() {
        val app = environment()

        val result = settled(SubjectsRepository(app).observeReminders(11L, user, account, apiServer, false, false))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(setOf("Maths", "English"), (result.data as List<*>).map { (it as uk.co.pelrevan.android.db.entities.Subject).name }.toSet())
        assertEquals(2, AppRoomDatabase.getInstance(app, 11L).timelineDao.queryAll(null, null).size)
    }

    @Test
    fun aMarkingSchemeIsReadById() {
        val result = settled(MarkingSchemeRepository(environment()).observeProfile(11L, user, account, apiServer, false, 1501L, false))

        assertEquals(RepositoryResult.Status.SUCCESS, (result as RepositoryResult<*>).status)
        assertEquals("Letter grades", (result.data as uk.co.pelrevan.android.db.entities.MarkingScheme).name)
    }

    @Test
    fun studentsAreFetchedByIdIntoTheDatabase() {
        val app = environment()

        val result = settled(UserRepositoryImpl(app).savePosts(11L, user, account, apiServer, false, "student", listOf(21L, 22L), false))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        assertEquals(setOf(21L, 22L), (result.data as List<*>).map { (it as User).id }.toSet())
        assertEquals("Amy", AppRoomDatabase.getInstance(app, 11L).profileDao.findUser(21L).forename)
    }
}
