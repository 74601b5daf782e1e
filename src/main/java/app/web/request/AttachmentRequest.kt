/*
 * Sends a PUT that updates one attachment's for_logged_in_only flag on the server. Nothing is sent
 * unless a token is set. The token is the receiver inside apply and feeds the auth headers. The
 * URL is built from the server host and the attachment id, and the JSON body wraps the flag in an
 * "attachment" object. The method returns null when there is no token or when the payload could
 * not be built.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Server

class AttachmentRequest(server: Server, backgroundActivity: Boolean, private val attachment: Attachment) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.apply {

            // Build headers
            val headers = ArrayList<Map.Entry<String, String>>()
            headers.add(acceptHeader)
            addAuthHeaders(this, headers)

            // Retrieve members for convenience
            val server = this@AttachmentRequest.server

            // Build url
            val url = "https://${server.server}/api/attachments/${attachment.id}"

            // Build payload
            var payload: String? = null
            try {
                val json = JSONObject()
                val attachmentJson = JSONObject()
                attachmentJson.put("for_logged_in_only", attachment.isForLoggedInOnly)
                json.put("attachment", attachmentJson)

                payload = json.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Execute webInteractor
            payload?.let {
                // The payload is null only if a JSONException was caught above. In that case no
                // PUT is made and response stays null.
                response = webInteractor.putJson(url, it, headers)
            }
        }
        return response
    }
}
