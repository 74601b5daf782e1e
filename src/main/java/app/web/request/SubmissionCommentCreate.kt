/*
 * Posts a new comment on a submission as {"submission_comment": {"submission_id", "text"}} to the
 * submission_comments endpoint, with accept and auth headers. The body is built first. If building
 * it throws, it stays null and execute returns null without contacting the server.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class SubmissionCommentCreate(
        server: Server,
        backgroundActivity: Boolean,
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
            // content is sent as given; JSONObject escapes it when the body is serialised.
            submissionObject.put("text", content)

            jsonObject.put("submission_comment", submissionObject)
            requestBody = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // execute also returns null earlier when there is no token.
        return if (requestBody == null) null else webInteractor.post(
                "https://${server.server}/api/submission_comments",
                requestBody,
                headers
        )
    }
}
