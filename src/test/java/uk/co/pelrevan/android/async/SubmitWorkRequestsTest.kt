/*
 * Runs ChangeSubmissionStatusRequest, SubmissionCommentRequest, CreateWeblink,
 * DeleteLocalSubmissionVersion and CreateLocalSubmissionVersion against a local ApiServer. Each
 * test checks the request's result code, the Bundle it returns and the rows left in user 21's Room
 * database. A fresh server is started for every test, and start() signs in with
 * PasswordAuthRequest. The lazily built BackgroundContext proxy then hands that token, the HTTP
 * client and the database to each request, and records its completion callback. Tests seed rows
 * first, call process(background), then read back through the same DAOs.
 */
package uk.co.pelrevan.android.async

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * A student submits work on a task through the request classes, against the API stand-in: the
 * status change is sent and the stored submission takes the server's status with a status event;
 * a comment and a web link are created and stored; with the server gone the status change is kept
 * offline and flagged for upload.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SubmitWorkRequestsTest {

    /**
     * Nullable so that a test can stop the server itself and clear the field, which leaves stop()
     * nothing to stop a second time.
     */
    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The client reaches the application context through an anonymous ContextHolder. It sends the
     * sign-in in start() and is what the proxy returns for getWebClient.
     */
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val account = Account("amy.ward", "uk.co.pelrevan.android")
    /**
     * Id 21 matches the id that the database getter passes to getDatabase.
     */
    private val student = User().apply { id = 21L; type = "student" }
    private var token: Token? = null
    private lateinit var apiServer: Server
    /**
     * Every SyncOperation passed to onAsyncComplete, in call order, so a test can check that a
     * request reported completion once.
     */
    private val completed = mutableListOf<SyncOperation>()

    @Before
    fun start() {
        // Each test gets its own server here, and stop() shuts it down. apiServer points at that
        // server's host and port.
        server = ApiServer.start()
        apiServer = Server(server!!.hostAndPort(), "android", "secret")
        // Signs in over HTTP. The !! fails setup if execute returns null, and the body is parsed
        // with TokenAdapter registered for Token, because the proxy returns this token from
        // getToken.
        token = PasswordAuthRequest(
            apiServer, SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L })
        ).execute(client)!!.let {
            GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create().fromJson(it.body, Token::class.java)
        }
    }

    @After
    fun stop() {
        // Settles first and only then stops the server. The safe call skips stopping when the
        // offline test has already stopped it and set server to null.
        app.settle()
        server?.stop()
    }

    private val background: BackgroundContext by lazy {
        val prefs = AppPrefs(context)
        // Declared before the background proxy so that its getDatabase branch can capture it. It
        // is assigned just below, before background is returned, so no call can reach that branch
        // unassigned.
        lateinit var app: AppEnvironment
        // The proxy answers by method name alone, and unlisted methods return null;
        // java.lang.reflect.Proxy turns that into a NullPointerException for a primitive return
        // type. getSharedPreferences forwards its name and mode, getDatabase opens AppRoomDatabase
        // for the id argument, and onAsyncComplete records the operation and returns null for its
        // void result.
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, m, args ->
            when (m.name) {
                "getContext" -> context
                "getPreferences" -> prefs
                "getSharedPreferences" -> context.getSharedPreferences(args[0] as String, args[1] as Int)
                "getToken" -> token
                "getWebClient" -> client
                "getDatabase" -> AppRoomDatabase.getInstance(app, args[0] as Long)
                "onAsyncComplete" -> { completed += args[0] as SyncOperation; null }
                else -> null
            }
        } as BackgroundContext
        // This proxy answers only getBackground, with the background proxy, so the database opened
        // with it reaches this same background. Every other method gives null.
        app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, m, _ ->
            if (m.name == "getBackground") background else null
        } as AppEnvironment
        background
    }

    /**
     * A getter, so each use calls getDatabase(21L) through the proxy again rather than keeping one
     * reference.
     */
    private val database get() = background.getDatabase(21L)

    /**
     * Inserts submission 901 for assignment 801 as not_submitted through markDao, and returns that
     * object for the requests to change.
     */
    private fun storedSubmission() = Submission().apply {
        id = 901L; assignmentId = 801L; assignmentType = "homework"; status = "not_submitted"; studentName = "Amy Ward"
    }.also { database.markDao.insert(it) }

    @Test
    fun aStatusChangeIsSentAndStoredWithItsEvent() {
        val submission = storedSubmission()
        val request = ChangeSubmissionStatusRequest(student, account, apiServer, false, submission, null, "submitted", null)

        request.process(background)

        // single() fails unless exactly one operation reported completion, and assertSame requires
        // that operation to be this request.
        assertSame(request, completed.single())
        assertEquals("ASYNC/changeSubmissionStatus/ok", request.getResult()!!.result)
        val stored = database.markDao.findSubmission(901L)
        // The stored row takes the server's status and has offlineFlags 0, unlike the 4 left by
        // the offline test.
        assertEquals("submitted", stored.status)
        assertEquals(0, stored.offlineFlags)
        // The status event is read from the result Bundle under the SubmissionEvent class name
        // plus _4. It must carry the new status as content and the STATUS label as type.
        val event = request.getResult()!!.data!!.getParcelable<SubmissionEvent>(SubmissionEvent::class.java.name + "_4")!!
        assertEquals("submitted", event.content)
        assertEquals(SubmissionEvent.FeedbackType.STATUS.label, event.eventType)
    }

    @Test
    fun aPendingOfflineStatusEventIsDroppedOnceTheServerConfirmsTheChange() {
        val submission = storedSubmission()
        // A local STATUS event for submission 901, marked offline, whose content is the same
        // status the request sends.
        val pending = SubmissionEvent.createBlank().apply {
            id = "offline-901-status"; submissionId = 901L; eventType = SubmissionEvent.FeedbackType.STATUS.label; content = "submitted"; isOffline = true
        }
        database.submissionEventDao.insert(pending)
        val request = ChangeSubmissionStatusRequest(student, account, apiServer, false, submission, null, "submitted", null)

        request.process(background)

        assertEquals("ASYNC/changeSubmissionStatus/ok", request.getResult()!!.result)
        // After the server confirms the change, storeEvent gives null for the pending event.
        assertNull(database.submissionEventDao.storeEvent(pending))
    }

    @Test
    fun withoutTheServerTheStatusChangeIsKeptOfflineForUpload() {
        val submission = storedSubmission()
        // Stopping the server before process makes the send fail. Clearing the field keeps stop()
        // from stopping it again.
        server!!.stop()
        server = null
        val request = ChangeSubmissionStatusRequest(student, account, apiServer, false, submission, null, "submitted", null)

        request.process(background)

        // Rather than failing, the request reports storedOffline and still writes the new status
        // locally, with offlineFlags 4.
        assertEquals("ASYNC/changeSubmissionStatus/storedOffline", request.getResult()!!.result)
        val stored = database.markDao.findSubmission(901L)
        assertEquals("submitted", stored.status)
        assertEquals(4, stored.offlineFlags)
    }

    @Test
    fun aCommentAndAWebLinkAreCreatedAndStored() {
        // A blank comment with no id. The created event is read from the Bundle under the plain
        // class name and must keep the content and submission id.
        val comment = SubmissionEvent.createBlank().apply {
            submissionId = 901L; content = "My essay is attached"; userName = "Amy Ward"
        }
        val commentRequest = SubmissionCommentRequest(student, account, apiServer, false, comment)
        commentRequest.process(background)

        assertEquals("ASYNC/createComment/ok", commentRequest.getResult()!!.result)
        val created = commentRequest.getResult()!!.data!!.getParcelable<SubmissionEvent>(SubmissionEvent::class.java.name)!!
        assertEquals("My essay is attached", created.content)
        assertEquals(901L, created.submissionId)
        // For the event the server created, storeEvent gives a non-null value, the opposite of the
        // offline cases.
        assertNotNull(database.submissionEventDao.storeEvent(created))

        val link = WebLink().apply { url = "https://essays.example/amy" }
        val linkRequest = CreateWeblink(student, account, apiServer, false, link)
        linkRequest.process(background)

        assertEquals("ASYNC/createWeblink/ok", linkRequest.getResult()!!.result)
        val stored = linkRequest.getResult()!!.data!!.getParcelable<WebLink>(WebLink::class.java.name)!!
        assertEquals("https://essays.example/amy", stored.url)
    }

    @Test
    fun anOfflineCommentSentOnceTheConnectionReturnsIsNoLongerStoredOffline() {
        val comment = SubmissionEvent.createBlank().apply {
            // An offline comment with a local id, inserted first as if it had been written without
            // a connection.
            id = "offline-1-comment"; submissionId = 901L; content = "Written on the bus"; userName = "Amy Ward"; isOffline = true
        }
        database.submissionEventDao.insert(comment)
        val request = SubmissionCommentRequest(student, account, apiServer, false, comment)

        request.process(background)

        assertEquals("ASYNC/createComment/ok", request.getResult()!!.result)
        // Once the comment is sent, storeEvent gives null for the local offline copy, as it does
        // for the pending status event.
        assertNull(database.submissionEventDao.storeEvent(comment))
    }

    @Test
    fun aDeletedLocalVersionIsNoLongerStored() {
        val version = SubmissionEvent.createBlank().apply {
            id = "local-1-version"; submissionId = 901L; eventType = SubmissionEvent.FeedbackType.VERSION.label; isOffline = true
        }
        database.submissionEventDao.insert(version)
        val request = DeleteLocalSubmissionVersion(student, account, apiServer, version)

        request.process(background)

        assertEquals("ASYNC/deleteLocalSubmissionVersion/ok", request.getResult()!!.result)
        // After deletion, storeEvent gives null for the local version.
        assertNull(database.submissionEventDao.storeEvent(version))
    }

    @Test
    fun aLocalVersionOfAFileOverTwoGibibytesIsRefusedAsTooBig() {
        storedSubmission()
        // Registers LargeVideoProvider under the authority videos.test, so the content URI below
        // is answered by it. Any path, here 3, gets the same one-row size.
        Robolectric.setupContentProvider(LargeVideoProvider::class.java, "videos.test")
        // The only size on offer is the provider's 3 × 1024³ = 3,221,225,472 bytes. That is above
        // 2 GiB (2,147,483,648 bytes), so the result must be fileTooBig.
        val request = CreateLocalSubmissionVersion(student, account, apiServer, Uri.parse("content://videos.test/3"), 901L)

        request.process(background)

        assertEquals("ASYNC/createLocalSubmissionVersion/fileTooBig", request.getResult()!!.result)
    }

    /** A picked 3 GiB video, as a document provider reports its size. */
    class LargeVideoProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection and order: every query returns one row with only the SIZE
         * column, as a long.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(3L * 1024 * 1024 * 1024)) }
        override fun getType(uri: Uri) = "video/mp4"
        /**
         * Writes are unused: insert gives null, and delete and update report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
