/*
 * Fetches one user's notification preferences with an authenticated GET to a path ending in
 * userId. When token is null no call is made and null is returned.
 */
package requests2

import app.web.WebRequestException as WebException
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

internal class NotificationPreferencesRequest(server: Server, backgroundActivity: Boolean, private val userId: Long):
    ApiRequest(server, backgroundActivity) {

    @Throws(WebException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        return token?.let {
            val headers = ArrayList<Any>()
            addAuthHeaders(it, headers)

            val url = "https://${server.server}/api/notification_preferences/$userId"
            webInteractor.get(url, headers)
        }
    }
}
