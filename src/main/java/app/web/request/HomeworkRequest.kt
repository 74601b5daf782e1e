/*
 * Creates a homework on the server by posting a JSON body built from a local Assignment. The body
 * wraps one homework object whose fields come from the assignment, with dates turned into strings
 * by the shared formats. Some fields are added only under conditions. The request carries an
 * accept header followed by the auth headers. Nothing is sent when the token is missing or the
 * JSON cannot be built.
 */
package app.web.request

import app.format.DateFormats
import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Server
import java.util.Calendar
import java.util.Date

class HomeworkRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val assignment: Assignment
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(token, headers)

        val server = this.server

        val dateFormats = DateFormats
        val dateTimeFormat = dateFormats.dateTimeFormat()
        val dueOnDateFormat = dateFormats.dueOnDateFormat()
        val calendar = Calendar.getInstance()
        val tz = calendar.timeZone
        // The offset is that of the device's default zone at the due instant, so it follows
        // daylight saving. For example, an offset of -5 hours (-18,000,000 ms) becomes 68,400,000
        // ms, while +1 hour stays 3,600,000 ms.
        val offset = tz.getOffset(assignment.dueOn.toLong())
        // A negative zone offset is moved forward by one day.
        val addedOffset = if (offset < 0) offset + 24 * 60 * 60 * 1000 else offset

        val body = try {
            val json = JSONObject()

            val homework = JSONObject()
            homework.put("class_group_id", assignment.classGroupId)
            homework.put("teacher_id", assignment.teacherId)
            homework.put("description", assignment.description)
            // The shifted instant is formatted with the due-on format, not the date-time format
            // used for issued_at and published_at.
            homework.put("due_on", dueOnDateFormat.format(Date(assignment.dueOn + addedOffset)))

            val issuedOnLessonOccurrenceId =
                assignment.issuedOnLessonOccurrenceId
            // A zero id is left out of the body; a null or nonzero id is handed to put.
            if (issuedOnLessonOccurrenceId == null || issuedOnLessonOccurrenceId != 0L) {
                homework.put("issued_on_lesson_occurrence_id", issuedOnLessonOccurrenceId)
            }

            homework.put("duration", assignment.duration)
            homework.put("duration_units", assignment.durationUnits)
            homework.put("issued_at", dateTimeFormat.format(dateFormats.toDate(assignment.issuedAt)))

            val dueOnLessonOccurrenceId = assignment.dueOnLessonOccurrenceId
            // Same rule as the issued-on id: only a zero value is skipped here.
            if (dueOnLessonOccurrenceId == null || dueOnLessonOccurrenceId != 0L) {
                homework.put("due_on_lesson_occurrence_id", dueOnLessonOccurrenceId)
            }

            homework.put("subject", assignment.subject)
            homework.put("marking_scheme_id", assignment.markingSchemeId)
            homework.put("title", assignment.title)
            homework.put("submission_method_id", assignment.submissionMethodId)
            // published_at is the moment the body is built, not a field of the assignment.
            homework.put("published_at", dateTimeFormat.format(dateFormats.now()))
            homework.put("attachment_ids", JSONArray(assignment.attachmentIds))
            homework.put("web_link_ids", JSONArray(assignment.webLinkIds))
            homework.put("bookstore_content_ids", JSONArray(assignment.bookstoreContentIds))

            val partialGroupOfStudentIds =
                assignment.partialGroupOfStudentIds
            // An empty student list marks the homework as for the whole group and sends no id
            // list.
            val forPartialGroup = !partialGroupOfStudentIds.isEmpty()
            homework.put("for_partial_group", forPartialGroup)
            if (forPartialGroup) {
                homework.put(
                    "partial_group_of_student_ids",
                    JSONArray(partialGroupOfStudentIds)
                )
            }

            // Only a positive original id is sent, under the class-task key.
            if (assignment.originalAssignmentId > 0) {
                homework.put("original_class_task_id", assignment.originalAssignmentId)
            }

            if (!assignment.additionalClassGroupIds.isEmpty()) {
                val duplicateClassGroupIds = JSONArray()
                // Each extra class group id is converted to Long before it is added.
                for (id in assignment.additionalClassGroupIds) {
                    duplicateClassGroupIds.put(id.toLong())
                }
                homework.put("class_group_to_duplicate_in_ids", duplicateClassGroupIds)
            }

            json.put("homework", homework)
            json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        return if (body != null) {
            val apiUrl = "https://" + server!!.server + "/api/homeworks"
            webInteractor.post(apiUrl, body, headers)
        } else {
            null
        }
    }
}
