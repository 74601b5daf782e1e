/*
 * Pages through one student's praises with an authenticated GET. student_id, offset and limit are
 * form-encoded in that order and appended to the praises URL. A null token makes execute return
 * null without sending anything.
 */
package app.kudos2

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

class GetStudentPraises(server: Server, backgroundActivity: Boolean, private val studentId: Long, private val offset: Int, private val limit: Int) : ApiRequest(server, backgroundActivity) {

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
                val params = LinkedList<AbstractMap.SimpleEntry<String, String>>().apply {
                    // The three pairs are always present. For example, studentId 42, offset 20 and
                    // limit 10 give the pairs student_id / 42, offset / 20 and limit / 10, which
                    // ask for the third page of ten.
                    add(AbstractMap.SimpleEntry("student_id", studentId.toString()))
                    add(AbstractMap.SimpleEntry("offset", offset.toString()))
                    add(AbstractMap.SimpleEntry("limit", limit.toString()))
                }

                // Encode
                urlParameters = FormEncoder().encode(params)
            } catch (e: UnsupportedEncodingException) {
                // If encoding fails, urlParameters stays null, and the request goes out with no
                // paging or student filter.
                e.printStackTrace()
            }

            // Submit request
            response = webInteractor.get(
                    "https://${server.server}/api/student_praises" +
                            if (!TextUtils.isEmpty(urlParameters)) "?$urlParameters" else "",
                    headers)
        }

        return response
    }
}
