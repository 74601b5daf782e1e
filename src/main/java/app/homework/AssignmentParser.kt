/*
 * Parses one assignment of the kind given at construction, reading it from the JSON key that
 * matches that kind, together with its web links and the response's queued_job flag. The kind is
 * compared case-insensitively against each AssignmentKind typeName. An unmatched kind finds no
 * object, so the result holds a null assignment and null web links but still carries queuedJob. A
 * found object is deserialized with the registered adapters, tagged with the constructor's kind
 * and given a normalized teacher name. Results are stored under the Assignment and WebLink class
 * names and the literal key "queuedJob".
 */
package app.homework

import app.json.adapters.AssignmentAdapter
import app.json.adapters.WebLinkJsonAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.format.UserNameFormatter
import app.model.ApiResponse
import app.model.KeyedStore
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Assignment.AssignmentKind
import uk.co.pelrevan.android.db.entities.WebLink

class AssignmentParser(type: String) : AbstractJsonParser() {

    /**
     * The value is kept exactly as passed, so its original casing is what gets written onto the
     * parsed assignment.
     */
    private val assignmentType: String = type
    private val teacherNameNormalizer = UserNameFormatter()

    override fun parse(responseJson: JSONObject): ApiResponse {
        // Each branch maps a kind to its singular JSON key; for example, a type equal to
        // QUIZ.typeName in any casing reads "quiz". optJSONObject also yields null when the value
        // is not an object.
        val assignmentObject = when {
            assignmentType.equals(AssignmentKind.HOMEWORK.typeName, ignoreCase = true) ->
                    responseJson.optJSONObject("homework")
            assignmentType.equals(AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName, ignoreCase = true) ->
                    responseJson.optJSONObject("differentiated_homework")
            assignmentType.equals(AssignmentKind.CLASS_TEST.typeName, ignoreCase = true) ->
                    responseJson.optJSONObject("class_test")
            assignmentType.equals(AssignmentKind.CLASSWORK.typeName, ignoreCase = true) ->
                    responseJson.optJSONObject("classwork")
            assignmentType.equals(AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true) ->
                    responseJson.optJSONObject("spelling_test")
            assignmentType.equals(AssignmentKind.QUIZ.typeName, ignoreCase = true) ->
                    responseJson.optJSONObject("quiz")
            assignmentType.equals(AssignmentKind.FLEXIBLE_TASK.typeName, ignoreCase = true) ->
                    responseJson.optJSONObject("flexible_task")
            else -> null
        }

        // Check if this was a queued job
        val queuedJob = responseJson.optBoolean("queued_job")

        // Both values stay null unless the object is found, and null is what gets stored in that
        // case.
        var assignment: Assignment? = null
        var webLinks: List<WebLink>? = null
        if (assignmentObject != null) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(Assignment::class.java, AssignmentAdapter())
                    .registerTypeAdapter(WebLink::class.java, WebLinkJsonAdapter())
                    .create()
            assignment = gson.fromJson(assignmentObject.toString(), AssignmentType().type)
            // This overwrites any kind the adapter set with the constructor's value.
            assignment?.assignmentType = assignmentType

            // Format the assignment's teacher name correctly
            assignment?.teacherName = (assignment?.teacherName ?: "").let {
                // A null teacher name becomes an empty string before formatting, so the formatter
                // never receives null here.
                teacherNameNormalizer.formatSalutation(it)
            }

            val webLinksArray = assignmentObject.optJSONArray("web_links")
            // A missing web_links array leaves webLinks null, while an empty array produces an
            // empty list.
            if (webLinksArray != null) {
                webLinks = gson.fromJson(webLinksArray.toString(), WebLinkListType().type)
            }
        }

        val response = KeyedStore()
        response.setValue(Assignment::class.java.name, assignment)
        // The value is false when the key is absent, because optBoolean defaults to false.
        response.setValue("queuedJob", queuedJob)
        response.setList(WebLink::class.java.name, webLinks)
        return response
    }

    /**
     * This token is for a single Assignment, unlike the list tokens used elsewhere.
     */
    private class AssignmentType : TypeToken<Assignment>()

    private class WebLinkListType : TypeToken<MutableList<WebLink>>()
}
