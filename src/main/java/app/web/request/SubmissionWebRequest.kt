/*
 * Updates a submission's grade and status with an authenticated PUT. The assignment type, compared
 * case-insensitively with the AssignmentKind type names, chooses both the JSON wrapper key and the
 * endpoint path. The body is built first, then the URL is chosen, and nothing is sent if either
 * step fails.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Server

class SubmissionWebRequest(server: Server, assignMisbehaviour: Boolean, private val submissionId: Long, private val assignmentType: String, private val grade: String?, private val status: String?) : ApiRequest(server, assignMisbehaviour) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Map.Entry<String, String>>()
        headers.add(acceptHeader)
        addAuthHeaders(token, headers)

        val jsonStr = try {
            val jobj = JSONObject()
            val subObj = JSONObject()

            // A null grade leaves the field out of the body, while an empty string sends JSON
            // null. So grade "" and status "done" give {"grade": null, "status": "done"}.
            if (grade != null) {
                subObj.put("grade", if (grade.isNotEmpty()) grade else JSONObject.NULL)
            }

            if (status != null) {
                subObj.put("status", if (status.isNotEmpty()) status else JSONObject.NULL)
            }

            when {
                assignmentType.equals(Assignment.AssignmentKind.HOMEWORK.typeName, ignoreCase = true) -> jobj.put("homework_submission", subObj)
                assignmentType.equals(Assignment.AssignmentKind.CLASS_TEST.typeName, ignoreCase = true) -> jobj.put("class_test_submission", subObj)
                assignmentType.equals(Assignment.AssignmentKind.CLASSWORK.typeName, ignoreCase = true) -> jobj.put("classwork_submission", subObj)
                assignmentType.equals(Assignment.AssignmentKind.QUIZ.typeName, ignoreCase = true) -> jobj.put("quiz_submission", subObj)
                assignmentType.equals(Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName, ignoreCase = true) -> jobj.put("differentiated_homework_submission", subObj)
                assignmentType.equals(Assignment.AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true) -> jobj.put("spelling_test_submission", subObj)
                else -> jobj.put("submission", subObj)
            }
            jobj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        if (null != jsonStr) {
            // Endpoints exist for seven kinds, FLEXIBLE_TASK among them. So a flexible task goes
            // to its own path with the generic wrapper, and any unmatched type throws before a
            // request is made.
            val url: String = when {
                assignmentType.equals(Assignment.AssignmentKind.HOMEWORK.typeName, ignoreCase = true) -> "https://" + server.server + "/api/homework_submissions/" + submissionId
                assignmentType.equals(Assignment.AssignmentKind.CLASS_TEST.typeName, ignoreCase = true) -> "https://" + server.server + "/api/class_test_submissions/" + submissionId
                assignmentType.equals(Assignment.AssignmentKind.CLASSWORK.typeName, ignoreCase = true) -> "https://" + server.server + "/api/classwork_submissions/" + submissionId
                assignmentType.equals(Assignment.AssignmentKind.QUIZ.typeName, ignoreCase = true) -> "https://" + server.server + "/api/quiz_submissions/" + submissionId
                assignmentType.equals(Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName, ignoreCase = true) -> "https://" + server.server + "/api/differentiated_homework_submissions/" + submissionId
                assignmentType.equals(Assignment.AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true) -> "https://" + server.server + "/api/spelling_test_submissions/" + submissionId
                assignmentType.equals(Assignment.AssignmentKind.FLEXIBLE_TASK.typeName, ignoreCase = true) -> "https://" + server.server + "/api/flexible_task_submissions/" + submissionId
                else -> throw WebRequestException("Absent endpoint")
            }
            return webInteractor.put(url, jsonStr, headers)
        }

        // The method returns null only when there is no token or the JSON could not be built.
        return null
    }
}
