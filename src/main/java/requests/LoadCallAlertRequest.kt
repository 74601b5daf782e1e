package requests

import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

/**
 * Fetches one call alert (an on-call request) by id; OnCallAlertUpdate posts its answer to the same
 * path.
 */
class LoadCallAlertRequest(server: Server, backgroundActivity: Boolean, private val callAlertId: Long) :
    ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val headers = buildRequestHeaders() ?: return null
        return webInteractor.get(RequestBuilder().build(server, "v6/on_call_requests/$callAlertId"), headers)
    }
}
