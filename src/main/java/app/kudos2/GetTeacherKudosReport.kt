/*
 * Requests teacher kudos report entries for one teacher over a date range. The start and end
 * values are millisecond timestamps. Each is wrapped in a Date and formatted with the shared date
 * format, then sent as filter[...] query pairs next to the teacher id. A null token means no call
 * is made and null is returned.
 */
package app.kudos2

import android.text.TextUtils
import app.format.DateFormats
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.Date
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

class GetTeacherKudosReport(server: Server, backgroundActivity: Boolean, private val startDate: Long, private val endDate: Long, private val teacherId: Long)
    : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Acquire token
        var response: WebResponse? = null
        val token: Token? = token

        // Get data from server if necessary
        if (token != null) {

            // Prepare headers
            val headers = ArrayList<Any>().apply {
                addAuthHeaders(token, this)
            }

            // Prepare parameters
            var urlParameters: String? = null
            try {
                // Build params
                val format = DateFormats.formats.dateFormat
                val params = LinkedList<AbstractMap.SimpleEntry<String, String>>().apply {
                    // startDate and endDate are epoch milliseconds. Each is turned into a Date
                    // before formatting, and the pairs are added in the order start, end,
                    // teachers.
                    add(AbstractMap.SimpleEntry("filter[start_date]", format.format(Date(startDate))))
                    add(AbstractMap.SimpleEntry("filter[end_date]", format.format(Date(endDate))))
                    add(AbstractMap.SimpleEntry("filter[teachers]", teacherId.toString()))
                }

                // Encode
                urlParameters = FormEncoder().encode(params)
            } catch (e: UnsupportedEncodingException) {
                // Only UnsupportedEncodingException is caught. If it occurs, the unfiltered report
                // URL is requested.
                e.printStackTrace()
            }

            // Submit request
            response = webInteractor.get(
                    "https://${server.server}/api/teacher_kudos_report_entries" +
                            if (!TextUtils.isEmpty(urlParameters)) "?$urlParameters" else "",
                    headers)
        }

        return response
    }
}
