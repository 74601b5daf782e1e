package app.kudos3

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
import app.repository3.RepositoryResult
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosEventDetailsFragmentViewModel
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
 * A teacher opens a kudos event as the event details screen does it: the view model loads the event
 * through the kudos event repository from the API stand-in, stores it in the user's database and
 * gives it back from there.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosEventRepositoryTest {

    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    private val account = Account("teacher@northfield.example", "uk.co.pelrevan.android")
    private val teacher = User().apply { id = 11L; schoolId = 1L }
    private var token: Token? = null
    private lateinit var apiServer: Server

    @Before
    fun start() {
        server = ApiServer.start()
        apiServer = Server(server!!.hostAndPort(), "android", "secret")
        val response = PasswordAuthRequest(
            apiServer, SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        token = GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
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
                "getUser" -> teacher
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
    fun theEventDetailsScreenLoadsTheEventFromTheServer() {
        val app = environment()
        val viewModel = DefaultKudosEventDetailsFragmentViewModel(app)
        viewModel.setRepository(KudosEventRepository(app))
        viewModel.dataAccessId = 11L

        viewModel.retry(1461L, true)
        val result = settled(viewModel.getKudosEvent())

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        val event = (result.data as KudosEventAggregate).kudosEvent
        assertEquals(1461L, event.id)
        assertEquals(1301L, event.kudosReasonId)
        assertEquals(11L, event.employeeId)
    }

    @Test
    fun anEventTheServerDoesNotKnowEndsInAnError() {
        val app = environment()
        val viewModel = DefaultKudosEventDetailsFragmentViewModel(app)
        viewModel.setRepository(KudosEventRepository(app))
        viewModel.dataAccessId = 11L

        viewModel.retry(9999L, true)

        assertEquals(RepositoryResult.Status.ERROR, settled(viewModel.getKudosEvent()).status)
    }
}
