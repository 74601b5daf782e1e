/*
 * Fetches one on-call request with a GET. For example, callId 42 gives "v6/on_call_requests/42",
 * resolved against the server by RequestBuilder. It returns null without sending when headers
 * can't be built.
 */
package app.request2

import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

class OnCallRequestFetch(server: Server, backgroundActivity: Boolean, private val callId: Long) :
    ApiRequest(server, backgroundActivity) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val headers = buildRequestHeaders() ?: return null
        val url = "v6/on_call_requests/${callId}"

        return webInteractor.get(RequestBuilder().build(server, url), headers)
    }
}
