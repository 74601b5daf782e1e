/*
 * Fetches the active badges with a GET to /api/badges, filtered by filter[active]=true. It only
 * runs when a token is set, and that token supplies the auth headers. The single query pair is
 * form-encoded by FormEncoder and appended as the query string.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

class BadgesRequest(server: Server, backgroundActivity: Boolean) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.apply {
            // Build headers
            val headers = ArrayList<Map.Entry<String, String>>()
            addAuthHeaders(this, headers)

            // Retrieve members for convenience
            val server = this@BadgesRequest.server

            // Build query params
            val body = LinkedList<Map.Entry<String, String>>()
            body.add(AbstractMap.SimpleEntry("filter[active]", "true"))

            // Encode query string
            var query: String? = null
            try {
                query = FormEncoder().encode(body)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // Build url
            val endpoint = "https://${server.server}/api/badges"
            // If encoding threw, query stays null. TextUtils.isEmpty treats null as empty, so the
            // URL falls back to the bare endpoint with no "?".
            val queryString = if (TextUtils.isEmpty(query)) "" else "?$query"
            val url = "$endpoint$queryString"

            // Execute webInteractor
            response = webInteractor.get(url, headers)
        }
        return response
    }
}
