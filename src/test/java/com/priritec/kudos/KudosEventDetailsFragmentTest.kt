package com.priritec.kudos

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.component.BackgroundContext
import app.json.adapters.TokenAdapter
import app.navigation2.KudosEventArgs
import app.prefs.AppPrefs
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent

/** The application of these tests: the app's environment, answered by the environment each test sets. */
class KudosTestApplication : Application(), AppEnvironment by forwarding()

/** The screen's host: the app's base activity (the host the screen's views reach through the fragment). */
class KudosHostActivity : uk.co.pelrevan.android.ui.BaseActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setTheme(uk.co.pelrevan.android.R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

private var environment: AppEnvironment? = null

/** What an absent manager answers: nothing (an interface answers the same way, a number 0, false). */
private fun quiet(type: Class<*>): Any? = when {
    type == java.lang.Boolean.TYPE -> false
    type == Integer.TYPE -> 0
    type == java.lang.Long.TYPE -> 0L
    type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> quiet(m.returnType) }
    else -> null
}

private fun forwarding(): AppEnvironment =
    Proxy.newProxyInstance(AppEnvironment::class.java.classLoader, arrayOf(AppEnvironment::class.java)) { _, m, args ->
        try {
            environment?.let { m.invoke(it, *(args ?: emptyArray())) }
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    } as AppEnvironment

/**
 * A teacher opens a kudos event: the event details screen loads it through its view model and
 * repository from the API stand-in and shows its reason and the students who took part; an event
 * the server does not know leaves the screen empty.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = KudosTestApplication::class)
class KudosEventDetailsFragmentTest {

    private var server: ApiServer? = null
    private val executor = Executors.newSingleThreadExecutor()

    @Before
    fun start() {
        server = ApiServer.start()
        val context: Context = org.robolectric.RuntimeEnvironment.getApplication()
        val client = UrlHttpClient(object : ContextHolder {
            override fun getContext(): Context = context
        })
        val apiServer = Server(server!!.hostAndPort(), "android", "secret")
        val response = PasswordAuthRequest(
            apiServer, SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        val token = GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
        val teacher = User().apply { id = 11L; schoolId = 1L }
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
                "getAccount" -> Account("teacher@northfield.example", "uk.co.pelrevan.android")
                "getServer" -> apiServer
                // The host activity's analytics and other managers: none on this machine.
                else -> quiet(m.returnType)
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
        environment = app
    }

    @After
    fun stop() {
        environment = null
        server?.stop()
        executor.shutdown()
    }

    private fun open(eventId: Long): Fragment {
        val activity = Robolectric.buildActivity(KudosHostActivity::class.java).create().start().resume().get()
        val fragment = Class.forName("com.priritec.kudos.ui.fragments.DefaultKudosEventDetailsFragment")
            .getDeclaredConstructor().newInstance() as Fragment
        // As the navigation hands it: the screen's fragment intent with the event's arguments.
        fragment.arguments = android.os.Bundle().apply {
            putParcelable("fragmentIntent", KudosEventDetailsFragmentIntent(KudosEventArgs(11L, eventId)))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Idles the main looper until [done] holds (the load runs on the executor). */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun theScreenShowsTheEventItsRepositoryLoads() {
        val fragment = open(1461L)
        settle { fragment.text(app.constants.ViewIds.reasonText).isNotEmpty() }

        assertEquals("Great effort", fragment.text(app.constants.ViewIds.reasonText))
        val list = fragment.requireView().findViewById<RecyclerView>(app.constants.ViewIds.listView)
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun anEventTheServerDoesNotKnowLeavesTheScreenEmpty() {
        val fragment = open(9999L)
        val swipe = fragment.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(app.constants.ViewIds.swipeRefresh)
        val since = System.currentTimeMillis()
        settle { System.currentTimeMillis() - since > 1000 && !swipe.isRefreshing }

        assertEquals("", fragment.text(app.constants.ViewIds.reasonText))
        assertEquals(null, fragment.requireView().findViewById<RecyclerView>(app.constants.ViewIds.listView).adapter)
    }
}
