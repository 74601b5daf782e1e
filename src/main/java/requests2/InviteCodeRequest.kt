/*
 * Posts an invite code together with its school id to the parent-students endpoint, using the
 * accept and auth headers, and returns the response, or null when there is no token.
 */
package requests2

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Server

internal class InviteCodeRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val inviteCode: InviteCodeValidation,
):
    ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        return token?.let {
            val headers = ArrayList<Any>()
            headers.add(acceptHeader)
            addAuthHeaders(it, headers)

            var requestData: String? = null
            // The body takes the shape {"invite_code": {"value": code, "school_id": schoolId}}.
            try {
                val json = JSONObject()
                val inviteCodeJSONObject = JSONObject()
                inviteCodeJSONObject.put("value", inviteCode.code)
                inviteCodeJSONObject.put("school_id", inviteCode.schoolId)
                json.put("invite_code", inviteCodeJSONObject)
                requestData = json.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val url = "https://${server.server}/api/parent_students"
            // If building the JSON threw, requestData stays null and nothing is posted, so the
            // caller gets null just as it would with a missing token.
            if (requestData != null) {
                webInteractor.post(url, requestData, headers)
            } else {
                null
            }
        }
    }
}
