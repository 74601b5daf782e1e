/*
 * Fetches the private info of one school by GET with authorization headers, putting schoolId in
 * the URL path. It returns null when no token is set.
 */
package app.web.request

import java.util.AbstractMap.SimpleEntry
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class SchoolPrivateInfoRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val schoolId: Long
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
        // The id is a path segment and is not form-encoded.
        return webInteractor.get(
            "https://${server.server}/api/school_private_infos/$schoolId",
            headers
        )
    }

}
