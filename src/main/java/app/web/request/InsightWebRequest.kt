/*
 * Fetches one insight by id with an authenticated GET to the server's insights endpoint. It
 * returns null, without a request, when there is no token.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

class InsightWebRequest(server: Server, assignMisbehaviour: Boolean, private val insightId: Long) : ApiRequest(server, assignMisbehaviour) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Map.Entry<String, String>>()
        addAuthHeaders(token, headers)

        val url = "https://" + server.server + "/api/insights/" + insightId
        return webInteractor.get(url, headers)
    }
}
