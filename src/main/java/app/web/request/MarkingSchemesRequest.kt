/*
 * Fetches the full marking scheme list from the same endpoint that the single-scheme request
 * extends with an id. It sends auth headers and returns null when there is no token.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.util.ArrayList

class MarkingSchemesRequest(
    server: Server,
    shouldUseShared: Boolean
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null

        val headers = ArrayList<Any>()
        addAuthHeaders(token, headers)

        val server = this.server
        val apiUrl = "https://${server!!.server}/api/marking_schemes"
        return webInteractor[apiUrl, headers]
    }
}
