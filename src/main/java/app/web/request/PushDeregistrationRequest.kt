/*
 * Removes a push registration with a DELETE to /api/push_registrations/ followed by the device
 * token. It only runs when a token is set, and that token supplies the auth headers. It returns
 * null when there is no token or when encoding failed.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import uk.co.pelrevan.android.models.Server

class PushDeregistrationRequest(server: Server, backgroundActivity: Boolean, private val pushToken: String) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.apply {

            val headers = ArrayList<Map.Entry<String, String>>()
            headers.add(acceptHeader)
            addAuthHeaders(this, headers)

            // Retrieve members for convenience
            val server = this@PushDeregistrationRequest.server

            try {
                // Encode push token
                val encodedToken = URLEncoder.encode(this@PushDeregistrationRequest.pushToken, "UTF-8")

                // Build url
                val url = "https://${server.server}/api/push_registrations/$encodedToken"

                // Excecute webinteractor
                response = webInteractor.delete(url, headers)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return response
    }


}
