package app.repository3

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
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
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The main screen's unread count and its "mark all read": the count comes from the API stand-in,
 * is kept per user and combined with the unread items in the user's database; marking all read
 * clears it on the server and here.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NotificationItemRepositoryTest {

    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    private val scope = CoroutineScope(Dispatchers.IO)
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
        scope.cancel()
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

    /** Collects the flow as the view model does, idling the main thread, until [done] holds. */
    private fun awaitResult(flow: Any, done: (RepositoryResult<Any?>) -> Boolean): RepositoryResult<Any?> {
        val last = AtomicReference<RepositoryResult<Any?>?>()
        @Suppress("UNCHECKED_CAST")
        val job = scope.launch { (flow as Flow<RepositoryResult<Any?>>).collect { last.set(it) } }
        val deadline = System.currentTimeMillis() + 20_000
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                last.get()?.takeIf(done)?.let { return it }
                Thread.sleep(20)
            }
        } finally {
            job.cancel()
        }
        throw AssertionError("no such result, last: ${last.get()}")
    }

    @Test
    fun theUnreadCountIsLoadedAndMarkingAllReadClearsIt() {
        val repository = NotificationItemRepository(environment())
        val stored = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        fun count() = runBlocking { repository.clearNotifications(11L, user, account, apiServer, false, false, true) }
        fun fetchedSince(time: Long) = stored.getLong("app.smhw.notificationCentreCountUpdatedMillis_11", 0L) >= time

        // One unread event for this teacher on the server, nothing unread in the database yet.
        val first = System.currentTimeMillis()
        awaitResult(count()) { it.status == RepositoryResult.Status.SUCCESS && it.data == 1 && fetchedSince(first) }
        assertEquals(1, stored.getInt("app.smhw.notificationCentreCount_11", -1))

        val marked = awaitResult(runBlocking { repository.observeNotificationsPage(11L, user, account, apiServer, false, true) }) {
            it.status != RepositoryResult.Status.LOADING
        }
        assertEquals(RepositoryResult.Status.SUCCESS, marked.status)
        assertEquals(0, stored.getInt("app.smhw.notificationCentreCount_11", -1))

        // Loaded again from the server: nothing is unread there now.
        val second = System.currentTimeMillis()
        awaitResult(count()) { it.status == RepositoryResult.Status.SUCCESS && it.data == 0 && fetchedSince(second) }
        assertEquals(0, stored.getInt("app.smhw.notificationCentreCount_11", -1))
    }
}
