/*
 * Fetches one linked document by id with a GET to xod_linked_documents/{id}.
 */
package app.jalrelia.requests

import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import app.web.RequestBuilder
import app.web.WebRequestException as WebException
import app.web.WebInteractor
import app.web.WebResponse

class LinkedDocumentRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val documentId: Long
) : ApiRequest(server, backgroundActivity) {

    @Throws(WebException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // If buildRequestHeaders yields null, nothing is sent and execute returns null; otherwise
        // the result of webInteractor.get is returned.
        buildRequestHeaders()?.let { headers ->
            val url = RequestBuilder().build(server, "xod_linked_documents/$documentId")
            return webInteractor.get(url, headers)
        }
        return null
    }
}
