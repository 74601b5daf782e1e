/*
 * Deletes one event by id with a DELETE on the events endpoint, sending accept and auth headers.
 * eventId is public so EventDeleteBatch can read which id each delegate removed.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException

class EventDelete(
        server: Server,
        backgroundActivity: Boolean,
        val eventId: Long
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(authToken, headers)

        val server = server

        try {

            return webInteractor.delete("https://${server.server}/api/events/$eventId", headers)

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Reached only when the delete call threw UnsupportedEncodingException.
        return null
    }

}
