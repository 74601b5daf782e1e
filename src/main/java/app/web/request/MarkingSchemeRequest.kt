/*
 * Fetches one marking scheme by id with authorization headers, or returns null without sending
 * anything when no token is available. The id goes straight into the path; for example, 12 gives
 * /api/marking_schemes/12.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.util.ArrayList

class MarkingSchemeRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val markingSchemeId: Long
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null

        val headers = ArrayList<Any>()
        addAuthHeaders(token, headers)

        val server = this.server
        val apiUrl = "https://${server!!.server}/api/marking_schemes/$markingSchemeId"
        return webInteractor[apiUrl, headers]
    }
}
