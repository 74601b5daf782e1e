/*
 * Gathers a submission and its events from one response. The submission object comes from the key
 * that matches the kind given at construction, and grades, comments and file versions come from
 * three arrays. All events are parsed as SubmissionEvent through one Gson instance with three
 * adapters. Comments take their text and attachment IDs from matching "shared_submission_comments"
 * entries, linked by sharedSubmissionCommentId. The KeyedStore holds the submission under its
 * class name and each event list under its FeedbackType label; any missing or empty part is stored
 * as null.
 */
package app.homework

import app.json.adapters.SharedSubmissionCommentAdapter
import app.json.adapters.SubmissionAdapter
import app.json.adapters.SubmissionEventAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.KeyedStore
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Assignment.AssignmentKind
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.models.SharedSubmissionComment

class SubmissionParser(type: String) : AbstractJsonParser() {

    private val submissionType: String = type

    override fun parse(responseJson: JSONObject): ApiResponse {
        // The kind match is case-insensitive; for example, CLASS_TEST.typeName reads
        // "class_test_submission". An unmatched kind gives a null submission, but the event arrays
        // are still parsed.
        val submissionObject = when {
            submissionType.equals(AssignmentKind.HOMEWORK.typeName, ignoreCase = true) ->
                responseJson.optJSONObject("homework_submission")
            submissionType.equals(AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName, ignoreCase = true) ->
                responseJson.optJSONObject("differentiated_homework_submission")
            submissionType.equals(AssignmentKind.CLASS_TEST.typeName, ignoreCase = true) ->
                responseJson.optJSONObject("class_test_submission")
            submissionType.equals(AssignmentKind.CLASSWORK.typeName, ignoreCase = true) ->
                responseJson.optJSONObject("classwork_submission")
            submissionType.equals(AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true) ->
                responseJson.optJSONObject("spelling_test_submission")
            submissionType.equals(AssignmentKind.QUIZ.typeName, ignoreCase = true) ->
                responseJson.optJSONObject("quiz_submission")
            submissionType.equals(AssignmentKind.FLEXIBLE_TASK.typeName, ignoreCase = true) ->
                responseJson.optJSONObject("flexible_task_submission")
            else -> null
        }

        // Gson is built unconditionally because events can be present without a submission object.
        val gson = GsonBuilder()
                .registerTypeAdapter(Submission::class.java, SubmissionAdapter())
                .registerTypeAdapter(SubmissionEvent::class.java, SubmissionEventAdapter())
                .registerTypeAdapter(SharedSubmissionComment::class.java, SharedSubmissionCommentAdapter())
                .create()

        // Try to create the submission object from the main JSON body
        var submission: Submission? = null
        if (submissionObject != null) {
            submission = gson.fromJson(submissionObject.toString(), Submission::class.java)
        }

        // Parse the grades
        var grades: List<SubmissionEvent>? = null
        val gradesArray = responseJson.optJSONArray("submission_events")
        // An empty array leaves grades null rather than an empty list, so consumers must treat
        // null as "no grades".
        if (gradesArray != null && gradesArray.length() != 0) {
            grades = gson.fromJson(gradesArray.toString(), SubmissionEventListType().type)
        }

        // Parse the feedback
        var feedback: List<SubmissionEvent>? = null
        val feedbackArray = responseJson.optJSONArray("submission_comments")
        if (feedbackArray != null && feedbackArray.length() != 0) {
            // Shared comments are read only when this array is non-empty, so shared comments that
            // arrive without any comments are ignored.
            feedback = gson.fromJson(feedbackArray.toString(), SubmissionCommentListType().type)

            // If feedback was returned then also try to fetch the shared submission comments
            if (feedback != null) {
                val sharedSubmissionCommentsArray = responseJson.optJSONArray("shared_submission_comments")
                if (sharedSubmissionCommentsArray != null && sharedSubmissionCommentsArray.length() != 0) {
                    val sharedSubmissionComments = gson.fromJson(sharedSubmissionCommentsArray.toString(), SharedCommentListType().type) as List<SharedSubmissionComment>?
                    if (sharedSubmissionComments != null) {
                        // Transfer the comment text and attachment IDs from the fetched model to the actual model
                        for (comment in feedback) {
                            // Each comment is checked against the shared comments until the first
                            // id match, and break makes the earliest duplicate win. For example, a
                            // comment with sharedSubmissionCommentId 7 takes its text and
                            // attachment IDs from the shared comment whose id is 7.
                            for (sharedComment in sharedSubmissionComments) {
                                val sharedSubmissionCommentId = comment.sharedSubmissionCommentId
                                val id = sharedComment.id
                                // A comment with a null sharedSubmissionCommentId never matches
                                // and keeps the content the adapter gave it.
                                if (sharedSubmissionCommentId != null && sharedSubmissionCommentId == id) {
                                    comment.content = sharedComment.text
                                    comment.setAttachmentIds(sharedComment.attachmentIds)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

        // Parse the file versions
        var versions: List<SubmissionEvent>? = null
        val versionsArray = responseJson.optJSONArray("submission_versions")
        if (versionsArray != null && versionsArray.length() != 0) {
            // As with grades and comments, an empty versions array leaves the value null.
            versions = gson.fromJson(versionsArray.toString(), SubmissionVersionListType().type)
        }

        val response = KeyedStore()
        response.setValue(Submission::class.java.name, submission)
        // The three lists share the SubmissionEvent type, so they are keyed by FeedbackType labels
        // instead of a class name.
        response.setList(SubmissionEvent.FeedbackType.GRADE.label, grades)
        response.setList(SubmissionEvent.FeedbackType.COMMENT.label, feedback)
        response.setList(SubmissionEvent.FeedbackType.VERSION.label, versions)
        return response
    }

    /**
     * Three of these tokens describe the same list type; they differ only in name.
     */
    private class SubmissionEventListType : TypeToken<MutableList<SubmissionEvent>>()

    private class SubmissionCommentListType : TypeToken<MutableList<SubmissionEvent>>()

    private class SharedCommentListType : TypeToken<MutableList<SharedSubmissionComment>>()

    private class SubmissionVersionListType : TypeToken<MutableList<SubmissionEvent>>()
}
