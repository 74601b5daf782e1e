/*
 * Deletes one to-do by id through the interactor's delete call, sending an accept header followed
 * by the auth headers. A nonzero student id is added as a query parameter. A missing token returns
 * null before anything is built.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList

class TodoDeleteRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val studentId: Long,
    private val todoId: Long
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(token, headers)

        val params = LinkedList<AbstractMap.SimpleEntry<String, String>>()
        // A student id of 0 leaves the list empty. The URL gains a query only when the encoded
        // string is neither null nor empty.
        if (studentId != 0L) {
            params.add(AbstractMap.SimpleEntry("student_id", studentId.toString()))
        }

        try {
            var query: String? = null
            try {
                query = FormEncoder().encode(params)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            var url = "https://" + server.server + "/api/todos/" + todoId
            if (!TextUtils.isEmpty(query)) {
                url += "?$query"
            }

            return webInteractor.delete(url, headers)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }
}
