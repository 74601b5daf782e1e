/*
 * Runs the kudos request classes over UrlHttpClient against one ApiServer stub shared by the whole
 * class. The stub is started in @BeforeClass and stopped in @AfterClass. signIn() posts a password
 * auth request and turns the body into a Token through TokenAdapter. Each later request carries
 * that token, so the server decides what the caller may do. Answers are read back with the app's
 * parsers or as a raw JSONObject.
 */
package app.kudos2

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.json.adapters.TokenAdapter
import app.model.ItemHolder
import app.student.KudosReasonsParser
import app.student.StudentPraiseListParser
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
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * A teacher gives kudos: the school's reasons come from the API, a kudos event for two students
 * becomes one praise for each of them (read back with the student's praises and counted in the
 * student's praise summary); a student may not give kudos.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosRequestsTest {

    /**
     * The client only needs a context, which is supplied here as the Robolectric application.
     */
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    /**
     * A getter, so the Server is rebuilt on each access from the running stub's host and port.
     */
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    private fun signIn(userName: String, password: String): Token {
        // Signs in at school 1, the same school id later passed to GetKudosReasons.
        val response = PasswordAuthRequest(apiServer, SimpleAuth(userName, password, school = School().apply { id = 1L }))
            .execute(client)!!
        // The auth response body is parsed with the same TokenAdapter Gson setup the app registers
        // for Token.
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    /**
     * The event carries the same timestamp for when it happened and when it was recorded, and is
     * positive and worth one point.
     */
    private fun event(vararg students: Long) = KudosEvent().apply {
        happenedOnMillis = System.currentTimeMillis()
        recordedOnMillis = happenedOnMillis
        isPositive = true
        // 1302 is one of the positive reasons the first test lists, and it comes back on the
        // resulting praise.
        kudosReasonId = 1302L
        isPointsAvailable = true
        points = 1
        studentIds = students.toList()
    }

    @Test
    fun teacherGivesKudosWithAReasonOfTheSchool() {
        val teacher = signIn("teacher@northfield.example", "Teach3r-Pass")

        val reasons = GetKudosReasons(apiServer, false, 1L).apply { token = teacher }.execute(client)!!
        val parsed = (KudosReasonsParser().parse(JSONObject(reasons.body)) as ItemHolder).items.map { it as KudosReason }
        // The three reasons keep the server's order, and the third is negative.
        assertEquals(listOf(1301L, 1302L, 1303L), parsed.map { it.id })
        assertEquals(listOf(true, true, false), parsed.map { it.isPositive })

        val posted = PostKudosEvent(apiServer, false, event(21L, 22L)).apply { token = teacher }.execute(client)!!
        // A 201 means the event was created.
        assertEquals(201, posted.statusCode)

        val praises = GetStudentPraises(apiServer, false, 22L, 0, 20).apply { token = teacher }.execute(client)!!
        val ben = (StudentPraiseListParser().parse(JSONObject(praises.body)) as ItemHolder).items.map { it as StudentPraise }
        assertEquals(1, ben.size)
        assertEquals(1302L, ben[0].kudosReasonId)
        assertEquals(1, ben[0].points)
        // The praise names the staff id that the server holds for the signed-in teacher, not a
        // value sent in the event.
        assertEquals(11L, ben[0].staffMemberId)

        // Amy's summary (1481) now adds up her earlier praise's 2 points and today's 1
        val summary = GetStudentPraiseSummary(apiServer, false, 1481L).apply { token = teacher }.execute(client)!!
        // The counts sit inside the nested student_praise_summary object.
        val counts = JSONObject(summary.body).getJSONObject("student_praise_summary")
        assertEquals(3, counts.getInt("total_positive_count"))
        assertEquals(1, counts.getInt("day_positive_count"))
    }

    @Test
    fun studentMayNotGiveKudos() {
        // A student account signs in with a username rather than an email.
        val student = signIn("amy.ward", "Stud3nt-Pass")
        val posted = PostKudosEvent(apiServer, false, event(22L)).apply { token = student }.execute(client)!!
        // A 403 means the server refuses the post when it comes with a student token.
        assertEquals(403, posted.statusCode)
        val praises = GetStudentPraises(apiServer, false, 22L, 0, 20).apply { token = student }.execute(client)!!
        // The refused post left no praise behind, as read with the same student token.
        assertTrue(JSONObject(praises.body).getJSONArray("student_praises").length() == 0)
    }

    companion object {
        /**
         * Shared by both tests, and lateinit because it is only set in start().
         */
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            server.stop()
        }
    }
}
