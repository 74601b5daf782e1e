/*
 * Runs AnnouncementEventsRequest over real HTTP against one ApiServer started before all tests of
 * the class and stopped after them. `notices` first signs in as the teacher through
 * PasswordAuthRequest and reads the Token from the JSON body with TokenAdapter. It then sends the
 * request for a window of days, requires status 200 and hands the body to
 * AnnouncementEventListParser. The result is cast to a list of AnnouncementEvent.
 */
package data.announcements

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.json.adapters.TokenAdapter
import app.model.ItemHolder
import app.noticeboard.network.AnnouncementEventListParser
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.google.gson.GsonBuilder
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token
import java.util.Calendar

/**
 * The notice board: the request asks for the notices of a period, and the parser gives each notice
 * its category name and its author's name from the side arrays of the same response.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AnnouncementEventsRequestTest {

    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    /**
     * This is a getter, so the host and port are read from the running server on each use rather
     * than fixed when the test instance is built.
     */
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    /**
     * A fresh sign-in is made for every `notices` call; no token is cached between requests.
     */
    private fun teacherToken(): Token {
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    /**
     * clear() zeroes every field, including seconds and milliseconds. day(d) is therefore exactly
     * noon on day d of the fixed month in the default time zone, with nothing left over from the
     * current time.
     */
    private fun day(d: Int): Long = Calendar.getInstance().apply {
        clear(); set(2025, Calendar.JANUARY, d, 12, 0)
    }.timeInMillis

    private fun notices(from: Int, to: Int): List<AnnouncementEvent> {
        // The token must be set before execute, because the request is built without one.
        val response = AnnouncementEventsRequest(apiServer, false, day(from), day(to), null)
            .apply { token = teacherToken() }.execute(client)!!
        assertEquals(200, response.statusCode)
        @Suppress("UNCHECKED_CAST")
        return (AnnouncementEventListParser().parse(JSONObject(response.body)) as ItemHolder).items as List<AnnouncementEvent>
    }

    @Test
    fun noticesOfTheWeekComeWithCategoryAndAuthor() {
        // `single` fails if notice 2401 is missing from the 13–19 window or appears more than
        // once.
        val notice = notices(13, 19).single { it.id == 2401L }
        assertEquals("Sports day", notice.title)
        assertEquals("Events", notice.category)
        assertEquals("Ms Hughes", notice.teacherName)
        assertTrue(notice.isPublic)
        assertFalse(notice.isCurrentUserRead)
    }

    @Test
    fun noNoticesOutsideThePeriod() {
        // Days 20–26 begin after the window that holds notice 2401, so the same server data must
        // yield no such notice.
        assertTrue(notices(20, 26).none { it.id == 2401L })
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
