/*
 * Fetches the comments on one class task by GET, optionally narrowed to one student. It sends
 * authorization headers and returns null when no token is set.
 */
package app.web.request

import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class CommentsRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val commentableId: Long,
    private val studentId: Long?
) : ApiRequest(
    server,
    backgroundActivity
) {
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null
        val headers = mutableListOf<SimpleEntry<String, String>>()
        addAuthHeaders(authToken, headers)
        // Parameters are added in order: commentable_id, commentable_type, then student_id when it
        // is given.
        val formParams: MutableList<SimpleEntry<String, String>> = LinkedList()
        formParams.add(
            SimpleEntry(
                "commentable_id",
                commentableId.toString()
            )
        )
        // The type is fixed, so this request only asks for comments whose commentable is a
        // ClassTask.
        formParams.add(
            SimpleEntry(
                "commentable_type",
                "ClassTask"
            )
        )
        // A null studentId leaves the parameter out entirely rather than sending an empty value.
        if (studentId != null) {
            formParams.add(
                SimpleEntry(
                    "student_id",
                    studentId.toString()
                )
            )
        }
        // If encoding fails, the error is printed and the URL falls back to the bare endpoint,
        // dropping every filter.
        val params: String? = try {
            FormEncoder().encode(formParams)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        val baseUrl = "https://${server.server}/api/comments"
        // The query is appended only when params is non-null and non-empty.
        val url = if (!TextUtils.isEmpty(params)) "$baseUrl?$params" else baseUrl
        return  webInteractor.get(url, headers)
    }
}
