/*
 * Fetches an unread notification count with an authorised GET, or returns null when there is no
 * token.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

class UnreadCountRequest(server: Server, isBackgroundActivity: Boolean, private val parentOnly: Boolean): ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return token?.let {
            val requestHeaders = arrayListOf<Pair<String, String>>()
            addAuthHeaders(it, requestHeaders)

            // parentOnly picks the total_unread_parent path; otherwise the general total_unread
            // count is requested.
            val endpoint = if (parentOnly) "total_unread_parent" else "total_unread"
            interactor.get("https://${server.server}/api/web_notifications/$endpoint", requestHeaders)
        }
    }
}
