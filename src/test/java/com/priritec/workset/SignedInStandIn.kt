package com.priritec.workset

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.forgetDatabases
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.repository3.RepositoryResult
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The task tests' harness: the API stand-in started, a token signed in to it with [username], and an
 * app environment whose background answers with that token, the user given and the user's database.
 */
class SignedInStandIn(private val username: String, password: String) {

    /**
     * Properties initialize in declaration order, so server and client must stay above token,
     * whose initializer already talks to the server; databases are forgotten only once the server
     * is up.
     */
    val server: ApiServer = ApiServer.start().also { forgetDatabases() }
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    val account = Account(username, "uk.co.pelrevan.android")
    val apiServer = Server(server.hostAndPort(), "android", "secret")
    private val token: Token? = PasswordAuthRequest(
        apiServer, SimpleAuth(username, password, school = School().apply { id = 1L })
    ).execute(client)!!.let {
        GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create().fromJson(it.body, Token::class.java)
    }

    fun stop() {
        app.settle()
        server.stop()
        executor.shutdown()
    }

    fun environment(user: User?, apiService: Any? = null): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
        // The handler dispatches on the method name alone; any other method answers null, which a
        // proxy can only do for methods with object return types.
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
                "getApiService" -> apiService
                else -> null
            }
        } as BackgroundContext
        // lateinit lets the handler refer to the proxy being created, so the database lookup
        // receives this environment together with the user id from args[0].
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

    /** The first result of [live] that is no longer loading; 20 s at the most. */
    fun settled(live: LiveData<*>): RepositoryResult<*> {
        var last: RepositoryResult<*>? = null
        live.observeForever { last = it as RepositoryResult<*>? }
        // A 20_000 ms deadline with 20 ms sleeps allows at most about 1000 polls.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Idling runs the main-looper tasks that deliver LiveData values to the observer; a
            // null or LOADING value keeps the loop going.
            shadowOf(Looper.getMainLooper()).idle()
            last?.takeIf { it.status != RepositoryResult.Status.LOADING }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("still loading: $last")
    }
}
