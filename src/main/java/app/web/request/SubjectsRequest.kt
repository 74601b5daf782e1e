/*
 * Fetches the subjects list by GET with authorization and shared headers. It takes no parameters
 * and returns null when no token is set.
 */
package app.web.request

import java.util.AbstractMap.SimpleEntry
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

/**
 * Nothing varies between calls except the server and the background flag in the headers.
 */
internal class SubjectsRequest(
    server: Server,
    backgroundActivity: Boolean
) : ApiRequest(
    server,
    backgroundActivity
) {
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null
        val headers = mutableListOf<SimpleEntry<String, String>>()
        addAuthHeaders(
            authToken,
            headers
        )
        return webInteractor.get(
            "https://${server.server}/api/subjects",
            headers
        )
    }
}
