/*
 * Sends the document's seenByParents value to xod_linked_documents/{id} as a JSON POST body.
 */
package app.jalrelia.requests

import app.web.request.ApiRequest
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Document
import uk.co.pelrevan.android.models.Server
import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse

class LinkedDocumentSeenRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val document: Document
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Headers are built with true here, unlike the GET requests; a null result skips the call
        // and returns null.
        buildRequestHeaders(true)?.let { headers ->
            val main = JSONObject()
            val attributes = JSONObject()
            // The body nests the attribute under the resource key:
            // {"xod_linked_document":{"seen_by_parents":value}}.
            attributes.put("seen_by_parents", document.seenByParents)
            main.put("xod_linked_document", attributes)
            val data = main.toString()
            val url = RequestBuilder().build(server, "xod_linked_documents/${document.id}")
            return webInteractor.post(url, data, headers)
        }
        return null
    }
}
