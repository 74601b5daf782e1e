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
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetTeacherDetailsFragmentViewModel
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
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * A teacher opens a task's submissions: the task details view model loads the assignment's
 * submissions through the submission repository from the API stand-in, and a grade sent for one
 * of them comes back as the updated submission; with nobody signed in the load is an error and
 * nothing is asked.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TeacherTaskSubmissionsTest {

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
    fun theTasksSubmissionsLoadAndAGradeComesBackOnTheSubmission() {
        val app = environment(User().apply { id = 11L; type = "employee" })
        val viewModel = DefaultWorksetTeacherDetailsFragmentViewModel(app)
        viewModel.setSubmissionsRepository(SubmissionRepository(app))
        viewModel.dataAccessId = 11L

        viewModel.retrySubmissions(11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", listOf(901L), true)
        val loaded = settled(viewModel.getSubmissions())

        assertEquals(RepositoryResult.Status.SUCCESS, loaded.status)
        val submission = (loaded.data as Collection<*>).single() as Submission
        assertEquals("Amy Ward", submission.studentName)
        assertEquals(801L, submission.assignmentId)

        viewModel.updateSubmissions(1L, 0L, "homework", 801L, "employee", 11L, null, listOf(901L), "A", null)
        val updated = settled(viewModel.getObservableUpdateSubmissions())

        assertEquals(RepositoryResult.Status.SUCCESS, updated.status)
        assertEquals("A", (updated.data as Submission).grade)
    }

    @Test
    fun withNobodySignedInTheSubmissionsAreAnError() {
        val viewModel = DefaultWorksetTeacherDetailsFragmentViewModel(environment(null))
        viewModel.setSubmissionsRepository(SubmissionRepository(environment(null)))

        viewModel.retrySubmissions(11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", listOf(901L), true)
        val result = settled(viewModel.getSubmissions())

        assertEquals(RepositoryResult.Status.ERROR, result.status)
        assertEquals("submissions_repository_load", result.resultCode)
    }
}
