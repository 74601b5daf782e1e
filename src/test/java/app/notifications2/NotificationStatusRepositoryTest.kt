package app.notifications2

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import android.TokenSource
import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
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
 * The home screen's notification subscription: the device is registered with the API stand-in
 * and the subscribe time is kept; without a push token nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NotificationStatusRepositoryTest {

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
    private var pushToken: String? = "device-push-token"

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
                "getApiService" -> TokenSource { pushToken }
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
    fun subscribingRegistersTheDeviceAndKeepsTheTime() {
        val repository: NotificationStatusRepository = NotificationsStatusViewModel(environment())

        val result = settled(repository.observeNotificationsStatus(user, account, apiServer, true))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        val status = runBlocking { repository.notificationsStatusFlow().first { it.status == RepositoryResult.Status.SUCCESS } }.data!!
        assertTrue(status.subscribedAtMillis > 0)
        assertEquals(0L, status.permissionDeniedAtMillis)
    }

    @Test
    fun withoutAPushTokenNothingIsSent() {
        pushToken = null
        val repository: NotificationStatusRepository = NotificationsStatusViewModel(environment())

        val result = settled(repository.observeNotificationsStatus(user, account, apiServer, true))

        assertEquals(RepositoryResult.Status.ERROR, result.status)
        assertEquals(0L, runBlocking { repository.notificationsStatusFlow().first { it.status == RepositoryResult.Status.SUCCESS } }.data!!.subscribedAtMillis)
    }
}
