/*
 * Deletes all events through the destroy_all endpoint with a DELETE, optionally limited to one
 * student. When filterByStudent is set, studentId goes out as a student_id query parameter.
 * Otherwise the parameter list stays empty and the bare URI is used.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList

class EventDeleteAll(
        server: Server,
        backgroundActivity: Boolean,
        private val studentId: Long?,
        private val filterByStudent: Boolean
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(authToken, headers)

        val server = server

        val stringBuilder = StringBuilder()

        val formParams = LinkedList<SimpleEntry<String, Any?>>()
        if (filterByStudent) {
            // The value is added exactly as given, null included.
            formParams.add(SimpleEntry("student_id", studentId))
        }

        try {
            val formData = FormEncoder().encode(formParams)
            stringBuilder.append(formData)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        try {
            var uri = "https://${server.server}/api/events/destroy_all"

            // An empty builder, as when filterByStudent is false or encoding failed, keeps a
            // trailing "?" off the URI.
            if (!TextUtils.isEmpty(stringBuilder)) {
                uri = "$uri?$stringBuilder"
            }

            return webInteractor.delete(uri, headers)

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Returns null only when the delete call threw UnsupportedEncodingException.
        return null
    }

}
