/*
 * Edits an existing submission comment with a PUT to submission_comments/{commentId}. It sends the
 * same JSON shape as a new comment: submission_id and the replacement text under
 * submission_comment. commentId picks the resource in the path, while submissionId travels only in
 * the body. A JSONException leaves the body null, and then no request is made.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class SubmissionCommentUpdate(
        server: Server,
        backgroundActivity: Boolean,
        private val commentId: Long,
        private val submissionId: Long,
        private val content: String
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(authToken, headers)

        val server = server

        //construct json body
        var requestBody: String? = null
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject()

            val submissionObject = JSONObject()
            submissionObject.put("submission_id", submissionId)
            submissionObject.put("text", content)

            jsonObject.put("submission_comment", submissionObject)
            requestBody = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Uses PUT rather than POST and addresses the existing comment by its id.
        return if (requestBody == null) null else webInteractor.put(
                "https://${server.server}/api/submission_comments/$commentId",
                requestBody,
                headers
        )
    }
}
