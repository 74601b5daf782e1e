/*
 * Registers this device's push token by POSTing
 * {"push_registration":{"device_token":...,"device_type":"android"}} to /api/push_registrations.
 * The auth headers come from the token, which must be set; otherwise nothing is sent and null is
 * returned. Null is also returned if building the JSON threw.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class PushRegistrationRequest(server: Server, backgroundActivity: Boolean, private val pushToken: String) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.apply {
            // Build headers
            val headers = ArrayList<Map.Entry<String, String>>()
            headers.add(acceptHeader)
            addAuthHeaders(this, headers)

            // Retrieve members for convenience
            val server = this@PushRegistrationRequest.server

            // Build url
            val url = "https://${server.server}/api/push_registrations"

            // Build payload
            var payload: String? = null
            try {
                val json = JSONObject()
                val registrationJson = JSONObject()
                registrationJson.put("device_token", pushToken)
                // device_type is fixed to "android" for every registration sent by this class.
                registrationJson.put("device_type", "android")
                json.put("push_registration", registrationJson)

                payload = json.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Execute webInteractor
            if (payload != null) {
                // The POST runs only when the JSON was built, and its result becomes the return
                // value.
                response = webInteractor.postJson(url, payload, headers)
            }
        }
        return response
    }
}
