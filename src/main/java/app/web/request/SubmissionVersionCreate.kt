/*
 * Records a new submission version by POSTing {"submission_version": {...}} to the
 * submission_versions endpoint, linking one attachment to the submission named by the
 * SubmissionEvent. The status is normalised to one of two SubmissionType codes. The submission id
 * is sent twice, as submission_id and as current_for_submission_id. A JSONException leaves the
 * body null, and then no request is made.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SubmissionType

class SubmissionVersionCreate(
        server: Server,
        backgroundActivity: Boolean,
        private val submissionVersion: SubmissionEvent,
        private val attachment: Attachment
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(authToken, headers)

        val server = server

        val submissionStatus = submissionVersion.submissionStatus

        //construct json body
        var requestBody: String? = null
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject()

            val submissionObject = JSONObject()
            submissionObject.put("submission_id", submissionVersion.submissionId)
            // A match on the not-submitted code, ignoring case, sends that code in its canonical
            // form. Any other status, including an unrecognised one, is sent as submitted.
            if (submissionStatus.equals(
                            SubmissionType.Companion.notSubmitted().code,
                            ignoreCase = true
                    )) {
                submissionObject.put(
                        "status",
                        SubmissionType.Companion.notSubmitted().code
                )
            } else {
                submissionObject.put(
                        "status",
                        SubmissionType.Companion.submitted().code
                )
            }
            // Carries the same id as submission_id.
            submissionObject.put("current_for_submission_id", submissionVersion.submissionId)

            val idsArray = JSONArray()
            // Exactly one attachment id is sent, converted with toLong and wrapped in an array.
            idsArray.put(attachment.id.toLong())
            submissionObject.put("user_attachment_ids", idsArray)

            jsonObject.put("submission_version", submissionObject)
            requestBody = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return if (requestBody == null) null else webInteractor.post(
                "https://${server.server}/api/submission_versions",
                requestBody,
                headers
        )
    }
}
