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
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetDetailsFragmentViewModel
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
 * A student opens a task's details from the to-do list: the item the list holds becomes the details
 * screen's item, and the details view model loads that task's submission with its events through
 * the submission repository from the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentTaskDetailsTest {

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
                "getAccount" -> Account("amy.ward", "uk.co.pelrevan.android")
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
    fun theOpenedTasksSubmissionLoads() {
        val app = environment(User().apply { id = 21L; type = "student" })
        val viewModel = DefaultWorksetDetailsFragmentViewModel(app)
        viewModel.setSubmissionsRepository(SubmissionRepository(app))
        viewModel.dataAccessId = 21L

        // The task as the to-do list holds it, opened into the details screen's item.
        val todo = uk.co.pelrevan.android.db.entities.ToDoItem(id = 1001L, title = "Fractions worksheet").apply {
            classTaskId = 801L; teacherId = 11L; teacherName = "Ms C Hughes"; classGroupName = "7W Maths"
        }
        val item = WorksetReceiverItem().apply { consume(todo) }

        viewModel.retrySubmission(item.teacherId, item.teacherName, 801L, item.classGroupName, item.dueOn, "homework", 901L, true)
        val submission = settled(viewModel.getSubmission())

        assertEquals(RepositoryResult.Status.SUCCESS, submission.status)
        val aggregate = submission.data as app.repository3.SubmissionAggregate
        assertEquals("not_submitted", aggregate.submission.status)
        assertEquals("Amy Ward", aggregate.submission.studentName)
    }
}
