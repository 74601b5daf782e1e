/*
 * Picks the submissions array that matches the kind given to the constructor, then reads it and
 * the grade, comment and version event arrays with one Gson. That Gson knows the submission, event
 * and shared-comment adapters. Comment events that point at a shared submission comment take its
 * text and attachment ids. The four lists go into a KeyedStore, and a list whose array is missing
 * or empty is stored as null.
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

/**
 * The list form of SubmissionParser: the "<kind>_submissions" array with the grade, comment and
 * version events beside it, under the same keys.
 */
class SubmissionsParser(type: String) : AbstractJsonParser() {

    /**
     * Compared with each AssignmentKind type name ignoring case, so a type in any letter case
     * picks the same array.
     */
    private val submissionType: String = type

    override fun parse(responseJson: JSONObject): ApiResponse {
        // Each assignment kind has its own "<kind>_submissions" key; an unknown type leaves the
        // list null.
        val submissionsArray = when {
            submissionType.equals(AssignmentKind.HOMEWORK.typeName, ignoreCase = true) ->
                responseJson.optJSONArray("homework_submissions")
            submissionType.equals(AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName, ignoreCase = true) ->
                responseJson.optJSONArray("differentiated_homework_submissions")
            submissionType.equals(AssignmentKind.CLASS_TEST.typeName, ignoreCase = true) ->
                responseJson.optJSONArray("class_test_submissions")
            submissionType.equals(AssignmentKind.CLASSWORK.typeName, ignoreCase = true) ->
                responseJson.optJSONArray("classwork_submissions")
            submissionType.equals(AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true) ->
                responseJson.optJSONArray("spelling_test_submissions")
            submissionType.equals(AssignmentKind.QUIZ.typeName, ignoreCase = true) ->
                responseJson.optJSONArray("quiz_submissions")
            submissionType.equals(AssignmentKind.FLEXIBLE_TASK.typeName, ignoreCase = true) ->
                responseJson.optJSONArray("flexible_task_submissions")
            else -> null
        }

        // One Gson with all three adapters serves every array, so it is built even when no array
        // is present.
        val gson = GsonBuilder()
                .registerTypeAdapter(Submission::class.java, SubmissionAdapter())
                .registerTypeAdapter(SubmissionEvent::class.java, SubmissionEventAdapter())
                .registerTypeAdapter(SharedSubmissionComment::class.java, SharedSubmissionCommentAdapter())
                .create()

        var submissions: List<Submission>? = null
        // An empty array is skipped like a missing one, so the stored list is null rather than
        // empty.
        if (submissionsArray != null && submissionsArray.length() != 0) {
            submissions = gson.fromJson(submissionsArray.toString(), SubmissionListType().type)
        }

        var grades: List<SubmissionEvent>? = null
        val gradesArray = responseJson.optJSONArray("submission_events")
        if (gradesArray != null && gradesArray.length() != 0) {
            grades = gson.fromJson(gradesArray.toString(), SubmissionEventListType().type)
        }

        var feedback: List<SubmissionEvent>? = null
        val feedbackArray = responseJson.optJSONArray("submission_comments")
        if (feedbackArray != null && feedbackArray.length() != 0) {
            // Comment events share the SubmissionEvent type with grades and versions; only the key
            // they are stored under tells them apart.
            feedback = gson.fromJson(feedbackArray.toString(), SubmissionEventListType().type)

            // The text and attachments of a comment stand in its shared submission comment
            if (feedback != null) {
                val sharedArray = responseJson.optJSONArray("shared_submission_comments")
                if (sharedArray != null && sharedArray.length() != 0) {
                    val sharedComments: List<SharedSubmissionComment>? =
                        gson.fromJson(sharedArray.toString(), SharedCommentListType().type)
                    if (sharedComments != null) {
                        for (comment in feedback) {
                            // A comment without a shared comment id, or whose id matches no shared
                            // comment, keeps the content Gson gave it.
                            val sharedSubmissionCommentId = comment.sharedSubmissionCommentId ?: continue
                            // A linear search for each comment: 20 comments against 10 shared
                            // comments make up to 200 comparisons.
                            val sharedComment = sharedComments.firstOrNull { it.id == sharedSubmissionCommentId } ?: continue
                            comment.content = sharedComment.text
                            comment.setAttachmentIds(sharedComment.attachmentIds)
                        }
                    }
                }
            }
        }

        var versions: List<SubmissionEvent>? = null
        val versionsArray = responseJson.optJSONArray("submission_versions")
        if (versionsArray != null && versionsArray.length() != 0) {
            versions = gson.fromJson(versionsArray.toString(), SubmissionEventListType().type)
        }

        // The submissions key is the class's fully qualified name, which keeps it apart from the
        // three event labels.
        val response = KeyedStore()
        response.setList(Submission::class.java.name, submissions)
        response.setList(SubmissionEvent.FeedbackType.GRADE.label, grades)
        response.setList(SubmissionEvent.FeedbackType.COMMENT.label, feedback)
        response.setList(SubmissionEvent.FeedbackType.VERSION.label, versions)
        return response
    }

    /**
     * The private TypeToken subclasses carry each list's element type, so Gson applies the
     * registered adapters to every element.
     */
    private class SubmissionListType : TypeToken<MutableList<Submission>>()

    private class SubmissionEventListType : TypeToken<MutableList<SubmissionEvent>>()

    private class SharedCommentListType : TypeToken<MutableList<SharedSubmissionComment>>()
}
