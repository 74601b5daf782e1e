/*
 * Requests badges for a list of students with one authenticated GET. Each id becomes a repeated
 * ids[] query pair, and the pairs are form-encoded and appended to the student badges URL. A null
 * token skips the call and returns null.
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

class GetStudentBadges(server: Server, backgroundActivity: Boolean, private val studentIds: List<Number>?) : ApiRequest(server, backgroundActivity) {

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
                    // A null list adds no pairs. If the encoded text is then empty,
                    // TextUtils.isEmpty drops the question mark entirely.
                    if (this@GetStudentBadges.studentIds != null) {
                        for (studentId in this@GetStudentBadges.studentIds) {
                            // Pairs keep list order, and duplicates are kept. Each Number is cut
                            // to a Long first, so 7 and 7.9 both send ids[] / 7.
                            add(AbstractMap.SimpleEntry("ids[]", studentId.toLong().toString()))
                        }
                    }
                }

                // Encode
                urlParameters = FormEncoder().encode(params)
            } catch (e: UnsupportedEncodingException) {
                // On an encoding failure, urlParameters stays null and the GET still goes out,
                // with no ids at all.
                e.printStackTrace()
            }

            // Submit request
            response = webInteractor.get(
                    "https://${server.server}/api/student_badges" +
                            if (!TextUtils.isEmpty(urlParameters)) "?$urlParameters" else "",
                    headers)
        }

        return response
    }
}
