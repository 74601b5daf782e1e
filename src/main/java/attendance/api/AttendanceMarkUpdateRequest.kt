/*
 * Sends a PUT that updates a single student's attendance entry for one date and register type. The
 * student's fields sit in a nested "attendance_register" object beside the top-level date and
 * register type. The date uses the date-time format rather than the API date format used by the
 * bulk update. With no token, or if building the JSON throws, no request is made and null is
 * returned.
 */
package attendance.api

import app.format.DateFormats
import app.web.request.AcceptHeader
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.models.Server

class AttendanceMarkUpdateRequest(server: Server, isBackground: Boolean, private val studentId: Long, private val date: Date, private val registerType: String, private val mark: String?, private val lateMinutes: Int?, private val notes: String?) : ApiRequest(server, isBackground) {
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token
        var webResponse: WebResponse? = null
        if (token != null) {
            val headers = ArrayList<AcceptHeader>()
            headers.add(jsonContentTypeHeader)
            addAuthHeaders(token, headers)
            val server = server
            val body = run {
                try {
                    JSONObject().also {
                        val dateFormat = DateFormats.formats.dateTimeFormat()
                        it.put("date", dateFormat.format(date))
                        it.put("register_type", registerType)
                        // The nested object is filled first, then the second also attaches it to
                        // the outer object under "attendance_register".
                        JSONObject().also { stat ->
                            stat.put("student_id", studentId)
                            mark?.let { m ->
                                stat.put("mark", m)
                            }
                            // Late minutes survive only for a late mark code; otherwise put
                            // receives null, which removes the key, and null mark or notes are
                            // left out entirely.
                            stat.put("late_minutes", if (AttendanceMark.isLateMarkCode(mark)) lateMinutes else null)
                            notes?.let { n ->
                                stat.put("notes", n)
                            }
                        }.also { stat ->
                            it.put("attendance_register", stat)
                        }
                    }.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }
            if (body != null) {
                // The student id doubles as the last path segment, so the same id appears in both
                // the URL and the body.
                webResponse = webInteractor.put("https://" + server.server + "/api/attendance_registers/" + studentId, body, headers)
            }
        }
        return webResponse
    }
}
