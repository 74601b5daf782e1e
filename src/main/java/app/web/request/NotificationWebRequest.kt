/*
 * Sends a notification's read flag to the server as a PUT of {"event": {"id", "read"}} to the
 * events endpoint for its entity id. The request carries accept and auth headers, and the method
 * returns null when there is no token.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.models.Server

class NotificationWebRequest(server: Server, assignMisbehaviour: Boolean, private val notificationItem: NotificationItem) : ApiRequest(server, assignMisbehaviour) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Map.Entry<String, String>>()
        headers.add(acceptHeader)
        addAuthHeaders(token, headers)
        val url = "https://" + server.server + "/api/events/" + notificationItem.entityId

        val jsonStr = try {
            val jobj = JSONObject()
            val innerObj = JSONObject()
            innerObj.put("id", notificationItem.entityId)
            innerObj.put("read", notificationItem.isRead)
            jobj.put("event", innerObj)
            jobj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }

        return webInteractor.put(url, jsonStr, headers)
    }
}
