/*
 * Fetches one announcement by its id with a GET, and asks for its author and category to be
 * included.
 */
package data.announcements

import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import java.util.AbstractMap
import java.util.LinkedList

class AnnouncementByIdRequest(
        server: Server,
        isBackgroundActivity: Boolean,
        private val announcementId: Long) : ApiRequest(server, isBackgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // With no headers, null is returned before any network call, so callers must handle null.
        val requestHeaders = buildRequestHeaders() ?: return null

        val parameters = LinkedList<AbstractMap.SimpleEntry<String, String>>()
        parameters.add(AbstractMap.SimpleEntry("include", "author,category"))

        // The id goes straight into the path, so id 42 gives "announcement_events/42".
        val path = "announcement_events/" + announcementId
        val request = RequestBuilder().build(server, path, parameters)
        return webInteractor.get(request, requestHeaders)
    }
}
