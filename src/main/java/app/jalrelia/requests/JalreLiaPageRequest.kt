/*
 * Builds a paged GET for xod_linked_documents, optionally filtered by student, with offset, limit
 * and a fixed sort; withOffset copies the request to fetch other pages.
 */
package app.jalrelia.requests

import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import app.web.RequestBuilder
import app.web.WebRequestException as WebException
import app.web.WebInteractor
import app.web.WebResponse
import java.util.AbstractMap
import java.util.LinkedList

class JalreLiaPageRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val studentId: Long?,
    private val offset: Int,
    private val limit: Int
) : ApiRequest(server, backgroundActivity) {

    @Throws(WebException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // If buildRequestHeaders yields null, no call is made and execute returns null.
        buildRequestHeaders()?.let { headers ->
            val parameters = LinkedList<MutableMap.MutableEntry<String, String>>()
            // A missing or zero id means no filtering by student
            studentId?.takeIf { it != 0L }?.let { childId ->
                parameters.add(AbstractMap.SimpleEntry("student_id", childId.toString()))
            }
            // For example, studentId 42, offset 20 and limit 10 add the entries student_id 42,
            // offset 20, limit 10, then the sort entry, in that order.
            parameters.add(AbstractMap.SimpleEntry("offset", offset.toString()))
            parameters.add(AbstractMap.SimpleEntry("limit", limit.toString()))
            parameters.add(AbstractMap.SimpleEntry("sort", "-emails_sent_at"))
            val url = RequestBuilder().build(server, "xod_linked_documents", parameters)
            return webInteractor.get(url, headers)
        }
        return null
    }

    /**
     * Returns a new request with the same server, flag, student and limit, leaving this one
     * unchanged.
     */
    fun withOffset(offset: Int): JalreLiaPageRequest =
        JalreLiaPageRequest(server, backgroundActivity, studentId, offset, limit)
}
