/*
 * Sends a homework's full details as JSON in an authorised PUT to that homework's own URL under
 * the server's homeworks API. createRequest needs a token and builds an Accept header plus auth
 * headers. It formats the due date, issue time and publish time through the shared DateFormats
 * instance and wraps every field in a top-level homework object. Optional ids and lists are left
 * out of the JSON when zero or empty. If JSON building throws, or the token is null, null is
 * returned and nothing is sent.
 */
package app.web.request

import app.format.DateFormats
import app.web.WebInteractor
import app.web.WebResponse
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class CreateHomeworkRequest(server: Server, isBackgroundActivity: Boolean,
                            private val homeworkId: Long,
                            private val title: String,
                            private val description: String,
                            private val classGroupId: Long,
                            private val subject: String,
                            private val markingSchemeId: Long,
                            private val submissionMethodId: Long,
                            private val duration: Double,
                            private val durationUnits: String,
                            private val issuedAt: Long,
                            private val issuedOnLessonOccurrenceId: Long,
                            private val dueOn: Long,
                            private val dueOnLessonOccurrenceId: Long,
                            private val attachmentIds: List<Long>,
                            private val webLinkIds: List<Long>,
                            private val bookstoreContentIds: List<Long>,
                            private val partialGroupOfStudentIds: List<Long>,
                            private val additionalClassGroupIds: List<Long>): ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return token?.let {
            // The list is typed as Any so the acceptHeader and whatever addAuthHeaders appends can
            // share it; the Accept header goes first.
            val requestHeaders = ArrayList<Any>()

            requestHeaders.add(acceptHeader)
            addAuthHeaders(it, requestHeaders)

            val serverName = server.server
            val dateFormatter = DateFormats.formats
            val formatBritishDateTimezone = dateFormatter.dateTimeFormat()
            val formatApiDate = dateFormatter.apiDateFormat()
            val calendar = Calendar.getInstance()
            // The offset is taken from the device's default zone at the due instant itself, so
            // daylight saving on the due day is what counts.
            val tzOffsetMs = calendar.timeZone.getOffset(dueOn)

            // A negative offset is moved forward one day: UTC-5 gives -18000000 ms, which becomes
            // 68400000 ms (19 h), while UTC+1 stays at 3600000 ms.
            val tzOffset = if (tzOffsetMs < 0) tzOffsetMs + 86400000L else tzOffsetMs.toLong();

            var homeworkJson: String? = null

            try {
                val httpJson = JSONObject()
                val homeworkDetailsJson = JSONObject()
                homeworkDetailsJson.put("class_group_id", classGroupId)
                homeworkDetailsJson.put("description", description)
                // The shifted instant, not dueOn itself, is formatted with the API date format.
                homeworkDetailsJson.put("due_on", formatApiDate.format(Date(dueOn + tzOffset)))
                // Zero means no lesson occurrence; the key is then left out rather than sent as 0.
                if (dueOnLessonOccurrenceId != 0L)
                    homeworkDetailsJson.put("due_on_lesson_occurrence_id", dueOnLessonOccurrenceId)
                homeworkDetailsJson.put("duration", duration)
                homeworkDetailsJson.put("duration_units", durationUnits)
                homeworkDetailsJson.put("issued_at", formatBritishDateTimezone.format(dateFormatter.toDate(issuedAt)))
                if (issuedOnLessonOccurrenceId != 0L)
                    homeworkDetailsJson.put("issued_on_lesson_occurrence_id", issuedOnLessonOccurrenceId)
                homeworkDetailsJson.put("subject", subject)
                homeworkDetailsJson.put("marking_scheme_id", markingSchemeId)
                homeworkDetailsJson.put("title", title)
                homeworkDetailsJson.put("submission_method_id", submissionMethodId)
                // published_at is the time this request is built, not a value supplied by the
                // caller.
                homeworkDetailsJson.put("published_at", formatBritishDateTimezone.format(dateFormatter.now()))
                homeworkDetailsJson.put("attachment_ids", JSONArray(attachmentIds))
                homeworkDetailsJson.put("web_link_ids", JSONArray(webLinkIds))
                homeworkDetailsJson.put("bookstore_content_ids", JSONArray(bookstoreContentIds))
                // for_partial_group is always sent; the student list goes with it only when that
                // flag is true, that is, when the list is non-empty.
                val isPartialGroup = partialGroupOfStudentIds.isNotEmpty()
                homeworkDetailsJson.put("for_partial_group", isPartialGroup)
                if (isPartialGroup)
                    homeworkDetailsJson.put("partial_group_of_student_ids", JSONArray(partialGroupOfStudentIds))
                // An empty additional list leaves class_group_to_duplicate_in_ids out entirely.
                if (additionalClassGroupIds.isNotEmpty()) {
                    val classGroupsToDuplicateIds = JSONArray()
                    for (id in additionalClassGroupIds) {
                        classGroupsToDuplicateIds.put(id)
                    }
                    homeworkDetailsJson.put("class_group_to_duplicate_in_ids", classGroupsToDuplicateIds)
                }

                httpJson.put("homework", homeworkDetailsJson)
                homeworkJson = httpJson.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (homeworkJson != null) {
                interactor.put("https://$serverName/api/homeworks/$homeworkId", homeworkJson, requestHeaders)
            } else null
        }
    }
}
