/*
 * Sends one POST that updates many students' attendance marks for a class group on one day and
 * register type. The JSON body holds the class group id, the date in the API date format, the
 * register type and an array with one object per update. When there is no token, or building the
 * JSON throws, no request is made and null is returned.
 */
package attendance.api

import app.attendance3.AttendanceRegisterUpdate
import app.format.DateFormats
import app.web.request.AcceptHeader
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.models.Server

class AttendanceBulkUpdateRequest(server: Server, isBackground: Boolean, private val classGroupId: Long, private val date: Date, private val registerType: String, private val attendanceRegisters: List<AttendanceRegisterUpdate>) : ApiRequest(server, isBackground) {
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
                        val dateFormat = DateFormats.formats.apiDateFormat()
                        it.put("class_group_id", classGroupId)
                        it.put("date", dateFormat.format(date))
                        it.put("register_type", registerType)

                        val registers = JSONArray()
                        for (update in attendanceRegisters) {
                            val register = JSONObject()
                            register.put("student_id", update.studentId)
                            // A null mark leaves the "mark" key out of that student's object.
                            update.mark?.let { m ->
                                register.put("mark", m)
                            }
                            // Late minutes are sent only for late mark codes; for any other mark
                            // the value is null, and org.json's put with a null value removes the
                            // key instead of writing JSON null.
                            val lastMinutes = if (AttendanceMark.isLateMarkCode(update.mark)) update.lateMinutes else null
                            register.put("late_minutes", lastMinutes)
                            registers.put(register)
                        }
                        it.put("attendance_registers", registers)
                    }.toString()
                } catch (e: JSONException) {
                    // On a JSON error the trace is printed and the body becomes null, which skips
                    // the POST below.
                    e.printStackTrace()
                    null
                }
            }
            if (body != null) {
                // The host comes from the Server model and the request always uses https.
                webResponse = webInteractor.post("https://" + server.server + "/api/attendance_registers/bulk_update", body, headers)
            }
        }
        return webResponse
    }
}
