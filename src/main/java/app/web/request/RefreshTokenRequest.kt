package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

/**
 * Trades the stored token's refresh token for a fresh token (BackgroundContext.refreshToken, which
 * the request executors call on a 401). It sends no Authorization header: the refresh token is the
 * credential. Null, with no request made, when the token has no refresh token.
 */
class RefreshTokenRequest(server: Server, private val expired: Token) : ApiRequest(server, false) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        val refreshToken = expired.refreshToken ?: return null

        var refreshJson: String? = null
        try {
            val httpJson = JSONObject()
            httpJson.put("grant_type", "refresh_token")
            httpJson.put("client_id", server.clientId)
            httpJson.put("client_secret", server.clientSecret)
            httpJson.put("refresh_token", refreshToken)
            refreshJson = httpJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestHeaders = buildSharedHeaders()
        return if (refreshJson != null)
            interactor.post("https://${server.server}/oauth/token", refreshJson, requestHeaders)
        else null
    }
}
