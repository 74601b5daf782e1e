package requests

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

/**
 * Asks the server to send the signed-in user a new email verification message. The result is
 * null without a token, like the other API requests.
 */
class VerificationRequest(server: Server, backgroundActivity: Boolean) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Map.Entry<String, String>>()
        addAuthHeaders(token, headers)
        return webInteractor.postJson("https://${server.server}/api/email_verifications", "{}", headers)
    }
}
