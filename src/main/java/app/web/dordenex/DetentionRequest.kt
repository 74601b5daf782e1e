/*
 * Fetches one record by GET with the same include list as the list request, returning null without
 * a request when no headers can be built.
 */
package app.web.dordenex

import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList

class DetentionRequest(server: Server, background: Boolean, private val detentionId: Long)
    : ApiRequest(server, background) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val headers = buildRequestHeaders() ?: return null

        val params = LinkedList<SimpleEntry<String, String>>()
        params.add(SimpleEntry("include", "kudos_reasons,recorded_by_employee,detention_template"))

        // The id goes into the path, so id 5 requests dordenex/5.
        val request = RequestBuilder().build(server, "dordenex/$detentionId", params)
        return webInteractor.get(request, headers)
    }

}
