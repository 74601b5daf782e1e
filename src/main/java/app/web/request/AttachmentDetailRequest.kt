/*
 * Fetches one attachment's details with an authorised GET to the server's attachments endpoint,
 * with attachmentId in the path.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

class AttachmentDetailRequest(server: Server, isBackgroundActivity: Boolean, private val attachmentId: Long) : ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        // With no token the let is skipped, so null is returned and no request is sent.
        return token?.let {
            val requestHeaders = arrayListOf<Pair<String, String>>()
            addAuthHeaders(it, requestHeaders)

            val serverName = server.server
            interactor.get("https://$serverName/api/attachments/$attachmentId", requestHeaders)
        }
    }
}
