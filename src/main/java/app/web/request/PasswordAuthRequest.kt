/*
 * Requests an OAuth token by POSTing JSON credentials to the server's token endpoint. The body
 * carries the server's client id and secret plus one of three credential forms picked from the
 * auth object. No stored token is needed.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth

class PasswordAuthRequest(server: Server, private val auth: SimpleAuth): ApiRequest(server, false) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        val serverName = server.server
        var authType = auth.type
        // A null auth type falls back to PASSWORD, whose value becomes the grant_type.
        if (authType == null) authType = SimpleAuth.AuthType.PASSWORD

        var authJson: String? = null

        try {
            val httpJson = JSONObject()
            httpJson.put("grant_type", authType.value)
            httpJson.put("client_id", server.clientId)
            httpJson.put("client_secret", server.clientSecret)
            // Exactly one credential form is sent, in this priority order: pin if set, else
            // webToken as smhw_token, else username and password.
            when {
                auth.pin != null -> httpJson.put("pin", auth.pin)
                auth.webToken != null -> httpJson.put("smhw_token", auth.webToken)
                else -> {
                    httpJson.put("username", auth.userName)
                    httpJson.put("password", auth.password)
                }
            }
            httpJson.put("school_id", auth.school.id.toLong())

            authJson = httpJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestHeaders = buildSharedHeaders()
        requestHeaders.add(acceptHeader)

        // null is returned without posting if the JSON could not be built.
        return if (authJson != null)
            interactor.post("https://$serverName/oauth/token", authJson, requestHeaders)
        else null
    }
}
