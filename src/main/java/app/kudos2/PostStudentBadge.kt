/*
 * Serializes one student badge award as JSON and POSTs it to the student badges endpoint with a
 * JSON content type and the auth headers. The staff member, student and badge ids are always
 * written as text. The reason and homework ids are written only when set. A null token or a
 * JSONException leaves the response null, and nothing is sent.
 */
package app.kudos2

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentBadge
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

class PostStudentBadge(server: Server, backgroundActivity: Boolean, private val studentBadge: StudentBadge) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Acquire token
        var response: WebResponse? = null
        val token: Token? = token

        // Post to server if necessary
        if (token != null) {

            // Prepare headers
            val headers = ArrayList<Any>().apply {
                add(ApiRequest.jsonContentTypeHeader)
                addAuthHeaders(token, this)
            }

            // Prepare body
            var body: String? = null
            try {

                // Create JSON object stack
                val bodyObject = JSONObject().put(
                        "student_badge",
                        JSONObject()
                )
                // Reads back the same nested object that was just put, so writes to badgeObject
                // appear in the serialized body.
                val badgeObject = (bodyObject.get("student_badge") as JSONObject)

                // Add staff member
                badgeObject.put("staff_member_id", studentBadge.staffMemberId.toString())

                // Add student
                badgeObject.put("student_id", studentBadge.studentId.toString())

                // Add reason ID if available
                val kudosReasonId = studentBadge.kudosReasonId
                // A kudosReasonId of 0 or below is treated as absent and omitted from the JSON.
                if (kudosReasonId > 0) {
                    badgeObject.put("kudos_reason_id", kudosReasonId.toString())
                }

                // Add badge ID
                badgeObject.put("badge_id", studentBadge.badgeId.toString())

                // Add assignment ID if available
                val assignmentId = studentBadge.assignmentId
                // The homework id is left out only when it is exactly 0. Every other value,
                // negative or positive, is sent, for example 17 as "17".
                if (assignmentId != 0L) {
                    badgeObject.put("homework_id", assignmentId.toString())
                }

                // Convert to string
                body = bodyObject.toString()
            } catch (e: JSONException) {
                // The exception is only printed. body stays null, which stops the post below.
                e.printStackTrace()
            }

            // Submit request
            if (body != null) {
                response = webInteractor.post(
                        "https://${server.server}/api/student_badges",
                        body,
                        headers)
            }
        }

        return response
    }
}
