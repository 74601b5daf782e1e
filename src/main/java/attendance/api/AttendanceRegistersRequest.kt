/*
 * Fetches a class group's attendance registers for one date and register type with an
 * authenticated GET. The filters are form-encoded into a query string sorted by surname, asking
 * the server to include attendance codes, register options and the active lesson id. Unlike the
 * update requests, no JSON content-type header is added, and with no token null is returned
 * without a call.
 */
package attendance.api

import android.text.TextUtils
import app.format.DateFormats
import app.web.request.AcceptHeader
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import app.web.request.ApiRequest
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.Date
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

class AttendanceRegistersRequest(server: Server, isBackground: Boolean, private val classGroupId: Long, private val date: Date, private val registerType: String) : ApiRequest(server, isBackground) {
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token
        var webResponse: WebResponse? = null
        if (token != null) {
            val headers = ArrayList<AcceptHeader>()
            addAuthHeaders(token, headers)
            val server = server
            val parameters = LinkedList<AbstractMap.SimpleEntry<String, String>>()
            // The same class group id is sent under both "class" and "class_group_id", so the
            // query carries it twice.
            parameters.add(AbstractMap.SimpleEntry("class", classGroupId.toString()))
            parameters.add(AbstractMap.SimpleEntry("class_group_id", classGroupId.toString()))
            val dateFormat = DateFormats.formats.apiDateFormat()
            parameters.add(AbstractMap.SimpleEntry("date", dateFormat.format(date)))
            parameters.add(AbstractMap.SimpleEntry("register_type", registerType))
            parameters.add(AbstractMap.SimpleEntry("sort", "surname"))
            parameters.add(AbstractMap.SimpleEntry("include", "attendance_codes,register_options,active_lesson_id"))
            var body: String? = null
            try {
                val formEncoder = FormEncoder()
                body = formEncoder.encode(parameters)
            } catch (e: UnsupportedEncodingException) {
                // If encoding throws, body stays null and the GET below still goes out, but to the
                // bare endpoint with no filters.
                e.printStackTrace()
            }
            val endpoint = "https://" + server.server + "/api/attendance_registers"
            // TextUtils.isEmpty treats null and "" alike, so either case drops the "?" and query
            // string.
            val url = if (!TextUtils.isEmpty(body)) "$endpoint?$body" else endpoint
            webResponse = webInteractor.get(url, headers)
        }
        return webResponse
    }
}
