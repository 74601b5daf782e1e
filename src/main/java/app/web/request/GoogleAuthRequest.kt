/*
 * Posts a Google authorisation code, a fixed application_uid and the school id as JSON to the
 * server's mobile Google OAuth endpoint. It needs no stored token and always passes false as
 * isBackgroundActivity.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.CodeAuth
import uk.co.pelrevan.android.models.Server

class GoogleAuthRequest(server: Server, private val auth: CodeAuth): ApiRequest(server, false) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        val serverName = server.server
        val requestHeaders = buildSharedHeaders()

        requestHeaders.add(acceptHeader)

        var authJson: String? = null

        try {
            val httpJson = JSONObject()
            httpJson.put("grant_type", "google-oauth2")
            httpJson.put("code", auth.code)
            httpJson.put("application_uid", "<APPLICATION_UID>")
            // school.id is converted to Long before it is put.
            httpJson.put("school_id", auth.school.id.toLong())

            authJson = httpJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A JSONException leaves authJson null, and null is then returned without posting.
        return if (authJson != null)
            interactor.post("https://$serverName/oauth/mobile/google", authJson, requestHeaders)
        else null
    }
}
