/*
 * Builds the URL for one assignment of a given kind and sends it through the web interactor with
 * authorization headers. The kind string picks the endpoint path and the assignment id is appended
 * to it. A kind that matches no known name ends the call with an exception, and no request is
 * made.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Server
import java.util.ArrayList

class AssignmentByTypeRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val type: String,
    private val assignmentId: Long
) : ApiRequest(server, shouldUseShared) {

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Without a token no request is made and the caller gets null.
        val token = token ?: return null
        val headers = ArrayList<Any>()
        addAuthHeaders(token, headers)

        val server = this.server
        val url: String

        if (type.equals(Assignment.AssignmentKind.HOMEWORK.getTypeName(), ignoreCase = true)) {
            url = "https://" + server!!.server + "/api/homeworks/" + assignmentId
        } else if (type.equals(
                Assignment.AssignmentKind.CLASS_TEST.getTypeName(),
                ignoreCase = true
            )
        ) {
            url = "https://" + server!!.server + "/api/class_tests/" + assignmentId
        } else if (type.equals(
                Assignment.AssignmentKind.CLASSWORK.getTypeName(),
                ignoreCase = true
            )
        ) {
            url = "https://" + server!!.server + "/api/classworks/" + assignmentId
        } else if (type.equals(
                Assignment.AssignmentKind.QUIZ.getTypeName(),
                ignoreCase = true
            )
        ) {
            url = "https://" + server!!.server + "/api/quizzes/" + assignmentId
        } else if (type.equals(
                Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.getTypeName(),
                ignoreCase = true
            )
        ) {
            // Only this kind asks the server to include trays.tasks in the response.
            url = "https://" + server!!.server + "/api/differentiated_homeworks/" + assignmentId + "?include=trays.tasks"
        } else if (type.equals(
                Assignment.AssignmentKind.SPELLING_TEST.getTypeName(),
                ignoreCase = true
            )
        ) {
            url = "https://" + server!!.server + "/api/spelling_tests/" + assignmentId
        } else if (type.equals(
                Assignment.AssignmentKind.FLEXIBLE_TASK.getTypeName(),
                ignoreCase = true
            )
        ) {
            url = "https://" + server!!.server + "/api/flexible_tasks/" + assignmentId
        } else {
            // Reached for any type that matches none of the seven names; execute declares this
            // exception.
            throw WebRequestException("Absent endpoint")
        }

        return webInteractor[url, headers]
    }
}
