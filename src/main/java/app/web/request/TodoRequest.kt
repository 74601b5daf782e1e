/*
 * Fetches a single to-do by id with auth headers, optionally scoped by a student id in the query.
 * It targets the same path as the delete request, but goes through the interactor's get operator
 * and sends no accept header.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.ArrayList
import java.util.LinkedList

class TodoRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val studentId: Long,
    private val todoId: Long
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Any>()
        addAuthHeaders(token, headers)

        val server = this.server

        val params = LinkedList<AbstractMap.SimpleEntry<String, String>>()
        if (studentId != 0L) {
            params.add(AbstractMap.SimpleEntry("student_id", studentId.toString()))
        }

        var query: String? = null
        try {
            query = FormEncoder().encode(params)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        var url = "https://" + server!!.server + "/api/todos/" + todoId
        if (!TextUtils.isEmpty(query)) {
            url += "?$query"
        }

        return webInteractor[url, headers]
    }
}
