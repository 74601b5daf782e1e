/*
 * Fetches the list of submission methods with a plain GET on the submission_methods endpoint,
 * sending only auth headers and no parameters; without a token it returns null.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

class SubmissionMethodList(server: Server, backgroundActivity: Boolean)
    : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        addAuthHeaders(authToken, headers)

        val server = server

        return webInteractor.get("https://${server.server}/api/submission_methods", headers)
    }
}
