package requests

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.models.Server

/**
 * Updates the event behind one notification item on the server (events/<entity id>). Its one
 * caller marks the item read, so the event is sent as read.
 */
class EventUpdate(
        server: Server,
        backgroundActivity: Boolean,
        private val item: NotificationItem
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Returns null when there is no token.
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(authToken, headers)

        val requestBody = try {
            JSONObject().put("event", JSONObject().put("read", true)).toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

        return webInteractor.put("https://${server.server}/api/events/${item.entityId}", requestBody, headers)
    }
}
