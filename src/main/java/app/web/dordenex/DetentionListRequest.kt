/*
 * Builds a GET on the dordenex endpoint listing records between two dates, page by page. It can
 * narrow the list to one student or employee and asks for the related reasons, recording employee
 * and template.
 */
package app.web.dordenex

import app.format.DateFormats
import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import java.util.AbstractMap.SimpleEntry
import java.util.Date
import java.util.LinkedList

class DetentionListRequest(server: Server, background: Boolean,
        private val studentId: Long?, private val employeeId: Long?,
        private val startDate: Date, private val endDate: Date,
        private val limit: Int, private val offset: Int
) : ApiRequest(server, background) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Without headers no request is made and null is returned.
        val headers = buildRequestHeaders() ?: return null

        val params = LinkedList<SimpleEntry<String, String>>()
        // A null or 0 id leaves that filter out. Example: studentId 0 and employeeId 7 send only
        // employee_id=7.
        if (studentId != null && studentId != 0L) {
            params.add(SimpleEntry("student_ids", studentId.toString()))
        }
        if (employeeId != null && employeeId != 0L) {
            params.add(SimpleEntry("employee_id", employeeId.toString()))
        }

        // Both dates use the same shared date format.
        DateFormats.formats.dateFormat.apply {
            params.add(SimpleEntry("start_date", format(startDate)))
            params.add(SimpleEntry("end_date", format(endDate)))
        }

        // limit and offset are always sent, even when zero.
        params.add(SimpleEntry("limit", limit.toString()))
        params.add(SimpleEntry("offset", offset.toString()))

        params.add(SimpleEntry("include", "kudos_reasons,recorded_by_employee,detention_template"))

        val request = RequestBuilder().build(server, "dordenex", params)
        return webInteractor.get(request, headers)
    }

}
