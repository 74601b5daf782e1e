/*
 * Exercises DetentionListRequest and DetentionListParser against an ApiServer shared by the whole
 * class. Each query signs the teacher in through PasswordAuthRequest and reads the Token with
 * TokenAdapter. It then sends the detention request with that token, requires a 200, and parses
 * the body into the Detention items of an ItemHolder. The date range is given as whole days of one
 * month, each at midnight GMT.
 */
package app.web.dordenex

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.dordenex.json.DetentionListParser
import app.json.adapters.TokenAdapter
import app.model.ItemHolder
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The detentions list: the request asks the API for a student's detentions in a date range, and
 * the parser gives each detention the time, room and the teacher who recorded it (from the side
 * arrays of the same response).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DetentionListRequestTest {

    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    /**
     * A getter, so the Server is rebuilt from the running server's host and port every time it is
     * used.
     */
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    private fun teacherToken(): Token {
        // Signs in afresh on every call; no token is kept between queries.
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    /**
     * clear() zeroes every calendar field before the date is set, so each result is exactly
     * midnight GMT on day d of the same month.
     */
    private fun day(d: Int): Date = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
        clear(); set(2025, Calendar.JANUARY, d)
    }.time

    private fun detentions(studentId: Long?, from: Int, to: Int): List<Detention> {
        // Only the student id and the two days differ between tests; the remaining arguments stay
        // the same for every query.
        val response = DetentionListRequest(apiServer, false, studentId, null, day(from), day(to), 1000, 0)
            .apply { token = teacherToken() }.execute(client)!!
        assertEquals(200, response.statusCode)
        // The cast to ItemHolder is checked at run time, but the cast of its items to a Detention
        // list is not.
        @Suppress("UNCHECKED_CAST")
        return (DetentionListParser().parse(JSONObject(response.body)) as ItemHolder).items as List<Detention>
    }

    @Test
    fun studentsDetentionsInTheRangeComeWithTimeRoomAndTeacher() {
        val list = detentions(22L, 1, 31)
        // For student 22 over days 1 to 31, only detention 2301 comes back.
        assertEquals(listOf(2301L), list.map { it.id })
        val detention = list[0]
        assertEquals("Room 4", detention.location)
        // The id listed here, 2321, is not the student id 22 that the request was made with.
        assertEquals(listOf(2321L), detention.detentionStudentIds)
        // Worked: 30 * 60 * 1000 = 1,800,000 ms, so the detention runs for half an hour.
        assertEquals(30 * 60 * 1000L, detention.endsAt - detention.startsAt)
        // The teacher's title and surname come from the side arrays of the same response, joined
        // in by the parser.
        assertEquals("Ms", detention.teacherTitle)
        assertEquals("Hughes", detention.teacherSurname)
    }

    @Test
    fun noDetentionsOutsideTheRange() {
        // Narrowing to days 20 to 31 drops detention 2301, which the full-month query returned.
        assertTrue(detentions(22L, 20, 31).isEmpty())
    }

    companion object {
        private lateinit var server: ApiServer

        @JvmStatic
        @BeforeClass
        fun start() {
            server = ApiServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            server.stop()
        }
    }
}
