package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

class GeneratedTodosRequest(server: Server, isBackgroundActivity: Boolean, private val studentId: Long, private val assignmentId: Long) : ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return token?.let {
            val requestHeaders = arrayListOf<Pair<String, String>>()
            addAuthHeaders(it, requestHeaders)

            val serverName = server.server

            val queryParams = LinkedList<AbstractMap.SimpleEntry<String, String>>()

            // A studentId of 0 is treated as no student, so no student_id parameter is sent.
            if (studentId != 0L) {
                queryParams.add(AbstractMap.SimpleEntry("student_id", studentId.toString()))
            }

            var unencodedPayload: String? = null

            try {
                unencodedPayload = FormEncoder().encode(queryParams)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            val url = "https://$serverName/api/todos/generated_by_assignment/$assignmentId"

            // With no parameters or a failed encode, the payload is null or empty and the URL goes
            // out with no query string; otherwise the payload is appended after a question mark.
            interactor.get(if (TextUtils.isEmpty(unencodedPayload)) url else "$url?$unencodedPayload", requestHeaders)
        }
    }
}
