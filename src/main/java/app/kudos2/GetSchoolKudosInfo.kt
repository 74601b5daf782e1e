/*
 * Fetches the kudos settings record of one school by putting schoolId in the URL path of an
 * authenticated GET. When the inherited token is null, no request is made and null is returned, so
 * callers must handle a null response.
 */
package app.kudos2

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

class GetSchoolKudosInfo(server: Server, backgroundActivity: Boolean, private val schoolId: Long) : ApiRequest(server, backgroundActivity) {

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
                    "https://${server.server}/api/school_kudos_infos/${schoolId}",
                    headers)
        }

        return response
    }
}
