/*
 * Fetches insight data for one student with an authenticated GET to the student insights endpoint,
 * returning null without any network call when there is no token.
 */
package attendance.api

import app.web.request.AcceptHeader
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

class StudentInsightsRequest(server: Server, isBackground: Boolean, private val studentId: Long) : ApiRequest(server, isBackground) {
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token
        val webResponse: WebResponse?
        webResponse = if (token != null) {
            val headers = ArrayList<AcceptHeader>()
            addAuthHeaders(token, headers)
            val server = server
            // The student id is the only input and goes into the path; no query string or
            // content-type header is sent.
            webInteractor.get("https://" + server.server + "/api/student_insights/" + studentId, headers)
        } else {
            null
        }
        return webResponse
    }
}
