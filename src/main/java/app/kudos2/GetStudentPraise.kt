/*
 * Fetches a single student praise, with studentPraiseId in the URL path of an authenticated GET.
 * If the inherited token is null, the method sends nothing and returns null instead of a response.
 */
package app.kudos2

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

class GetStudentPraise(server: Server, backgroundActivity: Boolean, private val studentPraiseId: Long) : ApiRequest(server, backgroundActivity) {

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

            // Submit request
            response = webInteractor.get(
                    "https://${server.server}/api/student_praises/${studentPraiseId}",
                    headers)
        }

        return response
    }
}
