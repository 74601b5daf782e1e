package app.requests2

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.RemoteSource
import java.util.AbstractMap.SimpleEntry
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

/**
 * The device-calendar sync of one user's calendar: whose calendar (a parent syncs a child's) and
 * the name its device calendar shows; as a web request it fetches that user's calendar feed
 * (iCalendar text) from the server the sync task gives it.
 */
class CalendarSyncRequest : RemoteSource {

    var syncUserId: Long = 0L

    var syncUserName: String? = null

    /** Set by the sync task before the request goes out. */
    var server: Server? = null

    override var token: Token? = null

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Returns null without a request when no token or server is set.
        val authToken = token ?: return null
        val server = server ?: return null
        val headers = listOf(SimpleEntry("Authorization", "Bearer " + (authToken.smhwToken ?: "")))
        return webInteractor.get("https://${server.server}/api/calendar_feeds/$syncUserId", headers)
    }
}
