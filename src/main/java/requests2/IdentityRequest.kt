/*
 * Builds an authenticated GET for one user identity, addressed by identityId on the server's host,
 * and returns the web interactor's response.
 */
package requests2

import app.web.WebRequestException as WebException
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

internal class IdentityRequest(server: Server,
                               backgroundActivity: Boolean,
                               private val identityId: Long):
    ApiRequest(server, backgroundActivity) {

    @Throws(WebException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Without a token no request is sent and execute returns null.
        return token?.let {
            val headers = ArrayList<Any>()
            addAuthHeaders(it, headers)

            val url = "https://${server.server}/api/user_identities/$identityId"
            webInteractor.get(url, headers)
        }
    }
}
