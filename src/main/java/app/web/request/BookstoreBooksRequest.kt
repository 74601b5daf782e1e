/*
 * Fetches bookstore books by GET for a list of ids, using the authorization and shared headers
 * from ApiRequest. It returns null without sending anything if no token is set.
 */
package app.web.request

import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class BookstoreBooksRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val ids: List<Number>?
) : ApiRequest(server, backgroundActivity) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null
        val headers = mutableListOf<SimpleEntry<String, String>>()
        addAuthHeaders(authToken, headers)
        val formParams: MutableList<SimpleEntry<String, String>> = LinkedList()
        // Each id becomes a repeated ids[] pair, and a null list adds none; toLong() drops any
        // fraction, so 3.9 is sent as 3.
        ids.orEmpty().forEach { id ->
            formParams.add(SimpleEntry("ids[]", id.toLong().toString()))
        }
        // An encoding failure is printed, and the request then goes out with no query string.
        val params: String? = try {
            FormEncoder().encode(formParams)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        val baseUrl = "https://${server.server}/api/bookstore_books"
        // With null or empty params, the "?" is left off, so an empty id list requests the bare
        // endpoint.
        val url = if (!TextUtils.isEmpty(params)) "$baseUrl?$params" else baseUrl
        return webInteractor.get(url, headers)
    }

}
