/*
 * Requests the SATCHEL_CLASSES endpoint for a server by building the request headers and the URL,
 * then returning whatever WebInteractor.fetch gives back.
 */
package app.classes

import app.web.ApiEndpoint
import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

class ClassesWebAction(
    server: Server,
    backgroundActivity: Boolean,
) : ApiRequest(server, backgroundActivity) {
    override fun perform(webInteractor: WebInteractor): WebResponse? {
        // If no headers can be built, no request is sent and perform returns null.
        val headerMap = buildRequestHeaders() ?: return null
        val urlBuilder =
            RequestBuilder(ApiEndpoint.SATCHEL_CLASSES)
        val url = urlBuilder.build(server, "browse_classes_url")
        return webInteractor.fetch(url, headerMap)
    }
}
