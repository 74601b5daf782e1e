/*
 * Fetches one submission by id, choosing the endpoint from the assignment kind. assignmentType is
 * compared, ignoring case, with each AssignmentKind type name in turn. The first match picks the
 * matching *_submissions/{id} path, and the GET is sent with auth headers only. A type that
 * matches none of the seven kinds throws WebRequestException instead of returning null.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Server

class SubmissionGet(
        server: Server,
        backgroundActivity: Boolean,
        private val assignmentType: String,
        private val submissionId: Long
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {

        // The token check comes first, so with no token the result is null even for an unknown
        // assignment type.
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        addAuthHeaders(authToken, headers)

        val server = server

        val uri: String

        // Each branch differs only in the path segment. Adding a kind means adding a branch here
        // and the matching one in SubmissionList.
        if (assignmentType.equals(
                        Assignment.AssignmentKind.HOMEWORK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/homework_submissions/$submissionId"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.CLASS_TEST.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/class_test_submissions/$submissionId"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.CLASSWORK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/classwork_submissions/$submissionId"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.QUIZ.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/quiz_submissions/$submissionId"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/differentiated_homework_submissions/$submissionId"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.SPELLING_TEST.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/spelling_test_submissions/$submissionId"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.FLEXIBLE_TASK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/flexible_task_submissions/$submissionId"
        } else {
            // This exception propagates out of execute instead of producing a null response, so
            // callers must be ready to catch it.
            throw WebRequestException("Absent endpoint")
        }

        // For example, the quiz type with id 42 requests quiz_submissions/42 on the server host.
        return webInteractor.get(uri, headers)
    }
}
