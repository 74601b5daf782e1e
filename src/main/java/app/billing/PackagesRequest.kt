/*
 * Fetches the package list with a GET to the packages endpoint, passing
 * include=premium_features,subscribed as the only query parameter. When buildRequestHeaders yields
 * null it returns null without sending, and @Throws declares WebException for Java callers.
 */
package app.billing

import app.web.RequestBuilder
import app.web.WebRequestException as WebException
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

class PackagesRequest(server: Server, backgroundActivity: Boolean) :
    ApiRequest(server, backgroundActivity) {
    @Throws(WebException::class)
    override fun send(webInteractor: WebInteractor): WebResponse? {
        val headers = buildRequestHeaders() ?: return null
        val requestBuilder = RequestBuilder()
        val parameters = LinkedList<AbstractMap.SimpleEntry<String, String>>().apply {
            add(AbstractMap.SimpleEntry("include", "premium_features,subscribed"))
        }
        return webInteractor.get(
            requestBuilder.buildQueryUrl(server, "packages", parameters),
            headers
        )
    }
}
