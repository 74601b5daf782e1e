package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.repository3.RepositoryResult
import app.repository3.TodoRepository
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Locale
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
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * The task list of a signed-in student as the workset screen loads it: its view model asks the to-do
 * repository, which fetches the student's to-do items from the API stand-in, stores them and serves
 * the stored items of the period.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DefaultWorksetFragmentViewModelTest {

    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    private val account = Account("amy.ward", "uk.co.pelrevan.android")
    private val user = User().apply { id = 21L; type = "student" }
    private var token: Token? = null
    private lateinit var apiServer: Server

    @Before
    fun start() {
        server = ApiServer.start()
        apiServer = Server(server!!.hostAndPort(), "android", "secret")
        token = PasswordAuthRequest(
            apiServer, SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L })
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
                "getUser" -> user
                "getAccount" -> account
                "getServer" -> apiServer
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

    private fun day(text: String) = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)!!

    @Test
    fun theStudentsTaskListShowsTheServersToDoItemsOfThePeriod() {
        val app = environment()
        val viewModel = DefaultWorksetFragmentViewModel(app)
        viewModel.initializeRepositories(TodoRepository(app))
        viewModel.dataAccessId = 21L

        viewModel.retry(day("2025-01-01"), day("2025-02-01"), null, 0, 0L, 0L, 1L,
            FragmentViewModel.SyncState.IGNORE, true)
        val loaded: RepositoryResult<List<Parcelable>> = settled(viewModel.getDataSet())

        assertEquals(RepositoryResult.Status.SUCCESS, loaded.status)
        val items = loaded.data!!.filterIsInstance<ToDoItem>()
        assertEquals(listOf(1001L), items.map { it.id })
        assertEquals("Fractions worksheet", items.single().visibleTitle)

    }
}
