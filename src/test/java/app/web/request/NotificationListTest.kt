/*
 * Signs a parent in against an ApiServer shared by the class and sends NotificationList with a
 * NotificationItemCollectionFilter and the parent's token. It then reads the ids from the events
 * array of the 200 response. The two tests use the same recipient ids, once without an offset and
 * once with one, so their results show how the offset moves through the list.
 */
package app.web.request

import android.ContextHolder
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.json.adapters.TokenAdapter
import app.web.UrlHttpClient
import com.google.gson.GsonBuilder
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.NotificationItemCollectionFilter
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The notification centre's request (what the notification centre sync sends) against the API
 * stand-in: a parent's list narrowed to the parent as recipient and the selected child gets only
 * the events about that child; the filter's offset pages on from the events already read.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NotificationListTest {

    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
    })
    /**
     * A getter, so the Server is rebuilt from the running server's host and port on each use.
     */
    private val apiServer get() = Server(server.hostAndPort(), "android", "secret")

    private fun parentToken(): Token {
        val response = PasswordAuthRequest(
            apiServer,
            SimpleAuth("parent@northfield.example", "Par3nt-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        return GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    private fun eventIds(filter: NotificationItemCollectionFilter): List<Long> {
        // parentToken signs the parent in again for every call, so each request carries a newly
        // issued token.
        val response = NotificationList(apiServer, true, filter).apply { token = parentToken() }.execute(client)!!
        assertEquals(200, response.statusCode)
        val events = JSONObject(response.body).getJSONArray("events")
        // Ids are returned in the order the events array gives them, so the comparisons check
        // order as well as content.
        return (0 until events.length()).map { events.getJSONObject(it).getLong("id") }
    }

    @Test
    fun parentsListForTheChildGetsTheChildsEvents() {
        // Recipient 31 together with announcement recipient 21 narrows the list to the single
        // event 1102.
        assertEquals(listOf(1102L), eventIds(NotificationItemCollectionFilter(recipientId = 31L, announcementRecipientId = 21L)))
    }

    @Test
    fun offsetPagesPastTheEventsAlreadyRead() {
        // With offset 1 the one matching event is skipped, so the page comes back empty.
        val filter = NotificationItemCollectionFilter(offset = 1, recipientId = 31L, announcementRecipientId = 21L)
        assertEquals(emptyList<Long>(), eventIds(filter))
    }

    /**
     * One server serves the whole class: started before the first test and stopped after the last,
     * so both tests read the same server data.
     */
    companion object {
        private lateinit var server: ApiServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ApiServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }
}
