/*
 * Sends changed notification preferences for one user as a PUT to the same path that
 * NotificationPreferencesRequest reads, with accept and auth headers. Returns null when there is
 * no token.
 */
package requests2

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

internal class NotificationPreferencesUpdateRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val userId: Long,
    private val preferenceStatusChanges: Map<String, Boolean>,
):
    ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        return token?.let {
            val headers = ArrayList<Any>()
            headers.add(acceptHeader)
            addAuthHeaders(it, headers)

            var requestData: String? = null
            try {
                val json = JSONObject()
                val notificationPreferences = JSONObject()
                // Each map entry becomes one key of the nested object, so a map of {"email": true}
                // is sent as {"notification_preference": {"email": true}}. An empty map sends an
                // empty object.
                for (entry in preferenceStatusChanges) {
                    notificationPreferences.put(entry.key, entry.value)
                }
                json.put("notification_preference", notificationPreferences)
                requestData = json.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val url = "https://${server.server}/api/notification_preferences/$userId"
            // A JSONException leaves requestData null, which skips the PUT and returns null.
            if (requestData != null) {
                webInteractor.put(url, requestData, headers)
            } else {
                null
            }
        }
    }
}
