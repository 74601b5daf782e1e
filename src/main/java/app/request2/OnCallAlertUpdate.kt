/*
 * Posts a status action for an on-call alert with an empty body. It returns null without sending
 * anything when headers can't be built.
 */
package app.request2

import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.db.entities.SubmissionStatus
import uk.co.pelrevan.android.models.Server

class OnCallAlertUpdate(server: Server,
                        backgroundActivity: Boolean,
                        private val callAlert: CallAlert) :
    ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val headers = buildRequestHeaders(true) ?: return null
        // ASSIGNED maps to resolve and PENDING to assign. Any other status leaves the action
        // empty, so an alert with id 7 posts to "v6/on_call_requests/7/".
        val action: String = when(callAlert.statusType) {
            SubmissionStatus.ASSIGNED -> "resolve"
            SubmissionStatus.PENDING -> "assign"
            else -> {
                ""
            }
        }
        val url = "v6/on_call_requests/${callAlert.id}/$action"

        return webInteractor.post(RequestBuilder().build(server, url), "", headers)
    }
}
