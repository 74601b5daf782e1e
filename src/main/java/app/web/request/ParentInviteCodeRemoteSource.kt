/*
 * Asks the server for an invite code for one student by POSTing {"student_id": id} to the invite
 * codes endpoint with auth and accept headers.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class ParentInviteCodeRemoteSource(server: Server, assignMisbehaviour: Boolean, private val studentId: Long) : ApiRequest(server, assignMisbehaviour) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null

        val headers = ArrayList<Map.Entry<String, String>>()
        addAuthHeaders(token, headers)
        headers.add(acceptHeader)

        val jsonData = try {
            val jobj = JSONObject()
            jobj.put("student_id", studentId)
            jobj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        // The method returns null, and sends nothing, when there is no token or when the JSON body
        // could not be built.
        if (null != jsonData) {
            return webInteractor.post("https://" + server.server + "/api/invite_codes", jsonData, headers)
        }

        return null
    }
}
