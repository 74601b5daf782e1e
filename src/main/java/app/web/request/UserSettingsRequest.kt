/*
 * Updates a user's settings with a PUT to /api/user_settings, sending only the settings that were
 * given. Each nullable argument is added to a "user_settings" object only when it is not null, so
 * passing all nulls sends an empty object. A token is required for the auth headers; without one,
 * null is returned.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class UserSettingsRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val userId: Long,
    private val coachOffDays: List<Int>?,
    private val coachWorkMinutes: Int?,
    private val primaryColor: String?
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.apply {
            val headers = ArrayList<Map.Entry<String, String>>()
            headers.add(acceptHeader)
            addAuthHeaders(this, headers)

            val server = this@UserSettingsRequest.server
            val url = "https://${server.server}/api/user_settings"

            var payload: String? = null
            try {
                val json = JSONObject()
                val settings = JSONObject()
                // The off days go out as one comma-separated string, not as a JSON array. For
                // example, [0, 6] becomes "0,6" and an empty list becomes "".
                coachOffDays?.let { settings.put("coach_off_days", it.joinToString(",")) }
                coachWorkMinutes?.let { settings.put("coach_work_minutes", it) }
                primaryColor?.let { settings.put("primary_color", it) }
                json.put("user_settings", settings)
                payload = json.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (payload != null) {
                response = webInteractor.putJson(url, payload, headers)
            }
        }
        return response
    }
}
