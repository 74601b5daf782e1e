/*
 * Posts a new comment on a class task as a JSON body, with authorization headers. It returns null
 * when there is no token or the body cannot be built.
 */
package app.web.request

import java.util.AbstractMap.SimpleEntry
import org.json.JSONException
import org.json.JSONObject
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class CreateCommentRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val commentableId: Long,
    private val content: String
) : ApiRequest(
    server,
    backgroundActivity
) {
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null
        // Content-Type is added first, so it comes before Authorization and the shared headers.
        val headers = mutableListOf<SimpleEntry<String, String>>().apply {
            add(jsonContentTypeHeader)
            addAuthHeaders(
                authToken,
                this
            )
        }
        // The body nests the fields under "comment": commentable_id with the numeric id,
        // commentable_type fixed to ClassTask, and message with the text.
        val body = try {
            JSONObject().apply {
                put(
                    "comment",
                    JSONObject().apply {
                        put(
                            "commentable_id",
                            commentableId
                        )
                        put(
                            "commentable_type",
                            "ClassTask"
                        )
                        put(
                            "message",
                            content
                        )
                    })
            }.toString()
        } catch (e: JSONException) {
            // A JSONException is printed and leaves body null.
            e.printStackTrace()
            null
        }
        // When body is null, no request is made and execute returns null.
        return body?.let {
            webInteractor.post(
                "https://${server.server}/api/comments",
                it,
                headers
            )
        }
    }
}
