/*
 * Lists users of one type with a GET to /api/employees, /api/parents or /api/students, optionally
 * restricted to given ids. Each id becomes a repeated ids[] pair, and students also get
 * include=standard_class_year_id. The pairs are form-encoded into the query string. A token is
 * needed for the auth headers; without one the method returns null, and an unknown type throws
 * WebRequestException.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserType

class UserListRequest constructor(server: Server, backgroundActivity: Boolean, private val userType: String, private val ids: List<Number>?)
    : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.let {

            // Build headers
            val headers = ArrayList<Map.Entry<String, String>>()
            addAuthHeaders(it, headers)

            // Retrieve members for convenience
            val server = this@UserListRequest.server

            // Build query params
            val body = LinkedList<Map.Entry<String, String>>()
            // Ids arrive as any Number and are converted with toLong, so a fractional value is
            // truncated. When ids is null or empty, no ids[] pair is added and the query carries
            // no id filter. Example: ids [3, 8] add "ids[]"="3" and "ids[]"="8".
            ids?.forEach { id -> body.add(AbstractMap.SimpleEntry("ids[]", id.toLong().toString())) }

            // Include the class year for students
            if (userType.equals(UserType.STUDENT.code, ignoreCase = true)) {
                // This uses the same case-insensitive match as the endpoint choice below, so only
                // the students endpoint receives this include.
                body.add(AbstractMap.SimpleEntry("include", "standard_class_year_id"))
            }

            // Encode query string
            var query: String? = null
            try {
                query = FormEncoder().encode(body)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // Build url
            val endpoint: String
            // An unknown type throws here, after the query has already been encoded.
            when {
                userType.equals(UserType.EMPLOYEE.code, ignoreCase = true) -> {
                    endpoint = "https://${server.server}/api/employees"
                }
                userType.equals(UserType.PARENT.code, ignoreCase = true) -> {
                    endpoint = "https://${server.server}/api/parents"
                }
                userType.equals(UserType.STUDENT.code, ignoreCase = true) -> {
                    endpoint = "https://${server.server}/api/students"
                }
                else -> throw WebRequestException("Absent endpoint")
            }
            // With no pairs, or when encoding failed, the URL is just the endpoint. For example,
            // an employee list with ids null becomes .../api/employees with no "?".
            val queryString = if (TextUtils.isEmpty(query)) "" else "?$query"
            val url = "$endpoint$queryString"

            // Execute webInteractor
            response = webInteractor.get(url, headers)
        }
        return response
    }
}
