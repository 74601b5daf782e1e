/*
 * Sends three attendance requests to an ApiServer that is started before each test and stopped
 * after it. A teacher token, fetched lazily once per test, is attached to each request. register
 * loads class group 601's "lesson" register for one fixed day, parses it, and reduces the
 * AttendanceRegister records to a map from student id to mark. The tests compare that map before
 * and after an update.
 */
package attendance.api

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.json.adapters.TokenAdapter
import app.model.KeyedStore
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import attendance.response.AttendanceRegistersParser
import com.google.gson.GsonBuilder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.AttendanceRegister
import app.attendance3.AttendanceRegisterUpdate
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Attendance registers: a class group's register for a day is loaded from the API and parsed into
 * its students' entries; marking a student present (one entry, or the whole register at once) is
 * saved, and the register read again shows it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AttendanceRegisterRequestsTest {

    private lateinit var server: ApiServer
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")
    /**
     * Midnight GMT of a fixed day; every request here asks about this same day.
     */
    private val day: Date = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
        clear(); set(2025, Calendar.JANUARY, 13)
    }.time

    @Before
    fun start() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        app.settle()
        server.stop()
    }

    private val token: Token by lazy {
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create().fromJson(response.body, Token::class.java)
    }

    private fun register(): Map<Long, String?> {
        val response = AttendanceRegistersRequest(apiServer, false, 601L, day, "lesson").apply { token = this@AttendanceRegisterRequestsTest.token }
            .execute(client)!!
        assertEquals(200, response.statusCode)
        // The parser returns a KeyedStore, in which the registers are listed under the
        // AttendanceRegister class name.
        val store = AttendanceRegistersParser().parse(JSONObject(response.body)) as KeyedStore
        @Suppress("UNCHECKED_CAST")
        val registers = store.list(AttendanceRegister::class.java.name) as List<AttendanceRegister>
        // associate keeps the last mark when two registers share a student id.
        return registers.associate { it.studentId to it.mark }
    }

    @Test
    fun markingAStudentPresentIsSavedInTheRegister() {
        // Student 21 starts marked "/" and student 22 with an empty mark.
        assertEquals(mapOf(21L to "/", 22L to ""), register())

        // Marks only student 22 "/" for the same day and "lesson", with the last two arguments
        // passed as null.
        val response = AttendanceMarkUpdateRequest(apiServer, false, 22L, day, "lesson", "/", null, null)
            .apply { token = this@AttendanceRegisterRequestsTest.token }.execute(client)!!

        assertEquals(200, response.statusCode)
        assertEquals(mapOf(21L to "/", 22L to "/"), register())
    }

    @Test
    fun aBulkUpdateMarksEveryStudentOfTheRegister() {
        // Student 21 gets "N" and student 22 gets "L", with 5 in the fourth place; both go to
        // register 601 in one request.
        val updates = listOf(AttendanceRegisterUpdate(0L, "N", null, null, 21L), AttendanceRegisterUpdate(0L, "L", null, 5, 22L))
        val response = AttendanceBulkUpdateRequest(apiServer, false, 601L, day, "lesson", updates)
            .apply { token = this@AttendanceRegisterRequestsTest.token }.execute(client)!!

        assertEquals(200, response.statusCode)
        // Both marks change, including 21's earlier "/", so the bulk update overwrites existing
        // marks and not only empty ones.
        assertEquals(mapOf(21L to "N", 22L to "L"), register())
    }
}
