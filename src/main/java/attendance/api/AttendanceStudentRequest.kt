package attendance.api

import app.web.request.AcceptHeader
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import app.web.request.ApiRequest
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

/**
 * Fetches one student's attendance details with an authenticated GET whose query asks to include
 * attendance codes and the detailed view. Returns null without a call when there is no token.
 */
class AttendanceStudentRequest(server: Server, isBackground: Boolean, private val studentId: Long?) : ApiRequest(server, isBackground) {
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token
        var webResponse: WebResponse? = null
        if (token != null) {
            val headers = ArrayList<AcceptHeader>()
            addAuthHeaders(token, headers)
            val server = server
            val parameters = LinkedList<AbstractMap.SimpleEntry<String, String>>()
            parameters.add(AbstractMap.SimpleEntry("include", "attendance_codes,detailed_view"))
            var body: String? = null
            try {
                val formEncoder = FormEncoder()
                body = formEncoder.encode(parameters)
            } catch (e: UnsupportedEncodingException) {
                // On an encoding error body stays null and the request goes out without its query
                // string.
                e.printStackTrace()
            }
            // studentId is nullable, and string concatenation turns a null id into the text "null"
            // in the path.
            val endpoint = "https://" + server.server + "/api/attendance_students/" + studentId
            // Both a null body and an empty one fall back to the bare endpoint with no "?".
            val url = if (body != null && body.isNotEmpty()) "$endpoint?$body" else endpoint
            webResponse = webInteractor.get(url, headers)
        }
        return webResponse
    }
}
