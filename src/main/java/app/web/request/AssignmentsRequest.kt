/*
 * Fetches a list of assignments, filtered by a due-date range and a teacher, sorted by due date
 * and capped by a limit. Parameters are gathered in order and form-encoded into a query string.
 * That string is appended to the assignments endpoint before the authorized request is sent.
 */
package app.web.request

import android.text.TextUtils
import app.format.DateFormats
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.Date
import java.util.LinkedList

class AssignmentsRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val startDate: Date,
    private val endDate: Date,
    private val teacherId: Long,
    private val limit: Int
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Any>()
        addAuthHeaders(token, headers)

        val server = this.server

        val formats = DateFormats
        val dateFormat = formats.dateFormat()

        val params = LinkedList<AbstractMap.SimpleEntry<String, String>>()
        params.add(AbstractMap.SimpleEntry("limit", limit.toString()))
        val fromInMillis = startDate.time
        val toInMillis = endDate.time
        // The due_on range is sent only when both ends are nonzero; a zero start or end drops the
        // filter entirely. Otherwise the value has the form from..to, with both dates in the
        // date-only format.
        if (fromInMillis != 0L && toInMillis != 0L) {
            val from = dateFormat.format(Date(fromInMillis))
            val to = dateFormat.format(Date(toInMillis))
            params.add(AbstractMap.SimpleEntry("due_on", "$from..$to"))
        }
        // A teacher id of 0 means no teacher filter.
        if (teacherId != 0L) {
            params.add(AbstractMap.SimpleEntry("teacher", teacherId.toString()))
        }
        params.add(AbstractMap.SimpleEntry("sort", "due_on"))

        // If encoding fails, the query stays null and the URL is sent with no parameters at all,
        // including limit and sort.
        var query: String? = null
        try {
            query = FormEncoder().encode(params)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        var url = "https://" + server!!.server + "/api/assignments"
        if (!TextUtils.isEmpty(query)) {
            url += "?$query"
        }

        return webInteractor[url, headers]
    }
}
