/*
 * Searches schools through a public endpoint by GET. It sends only the shared headers and a query
 * built from the filter text and a fixed limit. It never checks the token, so it runs even when
 * none is set.
 */
package app.web.request

import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList
import app.model2.PagedQuery
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class SchoolSearchRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val filter: PagedQuery
) : ApiRequest(
    server,
    backgroundActivity
) {
    // Public endpoint: sent without an authorization header.
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val headers = buildSharedHeaders()
        // Values are typed Any because limit is an Int while filter is a String.
        val formParams: MutableList<SimpleEntry<String, Any>> = LinkedList()
        val query = filter.query
        // A null query leaves out the filter parameter, and only the limit is sent.
        query?.let { q -> formParams.add(SimpleEntry("filter", q)) }
        // The limit is always 50; no offset or page is sent.
        formParams.add(SimpleEntry("limit", 50))

        // An encoding failure is printed, and the search then goes to the bare URL with no limit.
        val params: String? = try {
            FormEncoder().encode(formParams)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        val baseUrl = "https://${server.server}/api/public/school_search"
        val url = if (!TextUtils.isEmpty(params)) "$baseUrl?$params" else baseUrl
        return webInteractor.get(url, headers)
    }
}
