/*
 * Fetches a school's timetable for one user type and class with an authenticated GET. It always
 * asks for two weeks, and it also sends a start date when one is given. The path is built from the
 * ids, so schoolId 5, userType "student" and classId 9 give /api/timetable/school/5/student/9.
 */
package app.web.request

import app.format.DateFormats
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.Date
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

class SchoolTimetableWebRequest(server: Server, assignMisbehaviour: Boolean, private val schoolId: Long, private val userType: String, private val classId: Long, private val requestDate: Date?) : ApiRequest(server, assignMisbehaviour) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null

        val headers = ArrayList<Map.Entry<String, String>>()
        addAuthHeaders(token, headers)

        val url = "https://" + server.server + "/api/timetable/school/" + schoolId + "/" + userType + "/" + classId
        val getParams = LinkedList<Map.Entry<String, String>>()
        getParams.add(AbstractMap.SimpleEntry("numWeeks", "2"))

        // A null requestDate leaves the parameter out, so the server picks the start date.
        if (requestDate != null) {
            val dateFormat = DateFormats.formats.apiDateFormat()
            getParams.add(AbstractMap.SimpleEntry("requestDate", dateFormat.format(requestDate)))
        }

        var getStr: String? = null
        try {
            getStr = FormEncoder().encode(getParams)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // If encoding fails, getStr stays null and the bare URL is sent, which drops numWeeks as
        // well.
        val finalUrl = if (getStr != null && getStr.isNotEmpty()) "$url?$getStr" else url

        return webInteractor.get(finalUrl, headers)
    }
}
