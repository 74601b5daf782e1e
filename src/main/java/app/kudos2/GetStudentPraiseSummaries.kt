/*
 * Requests praise summaries for several students in one authenticated GET. The ids are turned into
 * repeated ids[] pairs, encoded, and appended after a question mark. Without a token, execute
 * returns null and makes no network call.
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

class GetStudentPraiseSummaries(server: Server, backgroundActivity: Boolean, private val studentIds: List<Number>?) : ApiRequest(server, backgroundActivity) {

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
                    // When studentIds is null or empty, no pairs are built, and the TextUtils
                    // check below then leaves the bare summaries URL.
                    if (this@GetStudentPraiseSummaries.studentIds != null) {
                        for (studentId in this@GetStudentPraiseSummaries.studentIds) {
                            // toLong truncates a fractional Number, so ids 3 and 12.5 yield ids[]
                            // / 3 and ids[] / 12, in list order.
                            add(AbstractMap.SimpleEntry("ids[]", studentId.toLong().toString()))
                        }
                    }
                }

                // Encode
                urlParameters = FormEncoder().encode(params)
            } catch (e: UnsupportedEncodingException) {
                // Encoding errors are only printed. The request is still made, without a query
                // string.
                e.printStackTrace()
            }

            // Submit request
            response = webInteractor.get(
                    "https://${server.server}/api/student_praise_summaries" +
                            if (!TextUtils.isEmpty(urlParameters)) "?$urlParameters" else "",
                    headers)
        }

        return response
    }
}
