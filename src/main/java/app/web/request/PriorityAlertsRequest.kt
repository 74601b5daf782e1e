/*
 * Fetches on-call-request priority alerts by GET. Unlike most siblings, it builds its headers
 * through buildRequestHeaders and its URL through RequestBuilder from the server, a path and query
 * parameters.
 */
package app.web.request

import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList
import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class PriorityAlertsRequest(
    server: Server,
    backgroundActivity: Boolean
) : ApiRequest(
    server,
    backgroundActivity
) {
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // buildRequestHeaders returns null when no token is set, and so does execute.
        val headers = buildRequestHeaders() ?: return null
        // The single query parameter pairs "type" with the fixed OnCallRequest value.
        val queryParams: MutableList<SimpleEntry<String, String>> = LinkedList<SimpleEntry<String, String>>().apply {
            add(SimpleEntry(PriorityAlertsHolder.TYPE_PARAMETER, PriorityAlertsHolder.ON_CALL_REQUEST_VALUE))
        }
        val url = RequestBuilder().build(
            server,
            "v6/priority_alerts",
            queryParams
        )
        return webInteractor.get(url, headers)
    }

    /**
     * Holds the query parameter name and value used above.
     */
    companion object PriorityAlertsHolder {
        private const val TYPE_PARAMETER = "type"
        private const val ON_CALL_REQUEST_VALUE = "OnCallRequest"
    }
}
