/*
 * Lists submissions of one assignment kind with a GET on that kind's *_submissions endpoint,
 * optionally restricted to given ids. Each id becomes a repeated ids[] form parameter, and the
 * encoded parameters form the query string. The endpoint is picked by matching assignmentType,
 * ignoring case, against the AssignmentKind type names. The start and end of the request are
 * written to the shared logger under the class-name tag.
 */
package app.web.request

import android.text.TextUtils
import app.logging.LoggerHolder
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList

class SubmissionList(
        server: Server,
        backgroundActivity: Boolean,
        private val assignmentType: String,
        private val ids: List<Number>?
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        LoggerHolder.LoggerFactory.getInstance().log(TAG, "Start sending network request")
        // The no-token path logs its own end line, so the start entry is paired before returning
        // null.
        val authToken = token ?: run {
            LoggerHolder.LoggerFactory.getInstance().log(TAG, "End sending network request")
            return null
        }

        val headers = ArrayList<Any>()

        addAuthHeaders(authToken, headers)

        val server = server
        val stringBuilder = StringBuilder()

        val formParams = LinkedList<SimpleEntry<String, Any>>()
        // Null or empty ids add nothing, so the bare endpoint is requested.
        ids?.forEach {
            // Each id is narrowed with toLong, so a fractional Number loses its fraction; for
            // example, 12.9 becomes 12. Duplicate ids are sent as repeated entries.
            formParams.add(SimpleEntry("ids[]", it.toLong()))
        }

        try {
            val formData = FormEncoder().encode(formParams)
            stringBuilder.append(formData)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        var uri: String

        // Uses the same kind-to-path mapping as SubmissionGet, but without the trailing id.
        if (assignmentType.equals(
                        Assignment.AssignmentKind.HOMEWORK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/homework_submissions"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.CLASS_TEST.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/class_test_submissions"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.CLASSWORK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/classwork_submissions"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.QUIZ.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/quiz_submissions"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/differentiated_homework_submissions"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.SPELLING_TEST.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/spelling_test_submissions"
        } else if (assignmentType.equals(
                        Assignment.AssignmentKind.FLEXIBLE_TASK.typeName,
                        ignoreCase = true
                )
        ) {
            uri = "https://${server.server}/api/flexible_task_submissions"
        } else {
            // This is thrown after the start line was logged, so no end line follows for an
            // unknown type.
            throw WebRequestException("Absent endpoint")
        }

        // For example, ids [3, 5] with the homework type request homework_submissions with the
        // encoded ids[] pairs appended after "?".
        if (!TextUtils.isEmpty(stringBuilder)) {
            uri = "$uri?$stringBuilder"
        }

        val result = webInteractor.get(uri, headers)

        // Logged after the call returns, so the gap between the two log lines spans the network
        // request.
        LoggerHolder.LoggerFactory.getInstance().log(TAG, "End sending network request")

        return result
    }

    companion object {
        /**
         * The fully qualified class name, used as the logger tag.
         */
        private val TAG = SubmissionList::class.java.name
    }
}
