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
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.repository3.RepositoryResult
import app.repository3.SubmissionRepository
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import app.allevik.WorksetSubmissionAggregate
import com.priritec.workset.ui.fragments.viewModels.DefaultSubmissionEventsFragmentViewModel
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
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * A submission's events, as the submission events screen loads them: the view model loads the
 * submission through the submission repository from the API stand-in, with the stand-in's comments
 * on it as its events, and a teacher's grade is sent to the stand-in, whose store then holds it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SubmissionEventsViewModelTest {

    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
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

    private fun environment(user: User?): AppEnvironment {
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
                "getAccount" -> Account("teacher@northfield.example", "uk.co.pelrevan.android")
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
    fun theSubmissionsCommentsAreItsEventsAndAGradeReachesTheServer() {
        val app = environment(User().apply { id = 11L; type = "employee" })
        val viewModel = DefaultSubmissionEventsFragmentViewModel(app)
        viewModel.setSubmissionsRepository(SubmissionRepository(app))
        viewModel.dataAccessId = 11L

        viewModel.retrySubmission(11L, "Ms C Hughes", 801L, "7W Maths", 0L, "homework", 902L, true)
        val loaded = settled(viewModel.getSubmission())

        assertEquals(RepositoryResult.Status.SUCCESS, loaded.status)
        val aggregate = loaded.data as WorksetSubmissionAggregate
        assertEquals("Ben Okafor", aggregate.submission.studentName)
        val events = aggregate.worksetSubmissionEventItems.map { (it as SubmissionEvent).content }
        assertTrue(events.toString(), "Good start: show your working for question 7." in events)

        // The teacher's grade, as the grade sheet's answer sends it: no status.
        viewModel.updateSubmission(11L, 11L, "Ms C Hughes", 801L, "7W Maths", 0L, "homework", 902L, "A", null)
        val updated = settled(viewModel.getObservableUpdateSubmission())

        assertEquals(RepositoryResult.Status.SUCCESS, updated.status)
        assertEquals("A", (updated.data as WorksetSubmissionAggregate).submission.grade)
        assertEquals("A", server!!.store().get("homework_submissions", 902L).get("grade").asString)
    }
}
