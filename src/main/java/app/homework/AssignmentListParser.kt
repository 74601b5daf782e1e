/*
 * Combines up to seven per-kind assignment arrays from one response into a single list of
 * assignments and a single flat list of their web links. For each tag that is present, it first
 * walks the array's elements and collects every "web_links" array. It then deserializes the whole
 * array through the same Gson instance and stamps each assignment with the kind that matches the
 * tag's position. It also normalizes each teacher name. Both lists go into a KeyedStore under the
 * fully qualified class names of Assignment and WebLink.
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

class AssignmentListParser : AbstractJsonParser() {

    private val teacherNameNormalizer = UserNameFormatter()

    override fun parse(responseJson: JSONObject): ApiResponse {
        // arrayTags and arrayTypes are parallel arrays, so index i in one must match index i in
        // the other. Adding a kind means inserting it at the same position in both; for example,
        // index 4 pairs "quizzes" with QUIZ.
        val arrayTags = arrayOf("homeworks", "class_tests", "classworks", "differentiated_homeworks", "quizzes", "spelling_tests", "flexible_tasks")
        val arrayTypes = arrayOf(
                AssignmentKind.HOMEWORK.typeName,
                AssignmentKind.CLASS_TEST.typeName,
                AssignmentKind.CLASSWORK.typeName,
                AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName,
                AssignmentKind.QUIZ.typeName,
                AssignmentKind.SPELLING_TEST.typeName,
                AssignmentKind.FLEXIBLE_TASK.typeName)

        // The registered adapters decide how each JSON element becomes an Assignment or a WebLink,
        // and this one Gson instance serves both passes below.
        val gson = GsonBuilder()
                .registerTypeAdapter(Assignment::class.java, AssignmentAdapter())
                .registerTypeAdapter(WebLink::class.java, WebLinkJsonAdapter())
                .create()

        val assignments = ArrayList<Assignment>()
        val webLinks = ArrayList<WebLink>()
        for (i in arrayTags.indices) {
            val assignmentArray = responseJson.optJSONArray(arrayTags[i])
            // A missing or empty array skips both the web-link pass and the assignment pass for
            // that kind.
            if (assignmentArray == null || assignmentArray.length() == 0) {
                continue
            }
            val len = assignmentArray.length()
            for (j in 0 until len) {

                // For each object in these arrays fetch the web link items
                val assignmentObject = assignmentArray.optJSONObject(j)
                val webLinksArray = assignmentObject.optJSONArray("web_links")
                // An element without web links skips only its own link collection; it is still
                // parsed as an assignment below.
                if (webLinksArray == null || webLinksArray.length() == 0) {
                    continue
                }
                // Links from every element and every kind land in one list, which itself keeps no
                // grouping by assignment or kind.
                webLinks.addAll(gson.fromJson(webLinksArray.toString(), WebLinkListType().type))
            }

            // Parse the assignments in this array and set their assignment type
            val itemList: List<Assignment> = gson.fromJson(assignmentArray.toString(), AssignmentListType().type)
            // The type comes from the tag's position rather than from the JSON, and it overwrites
            // whatever the adapter set.
            for (assignment in itemList) {
                assignment.assignmentType = arrayTypes[i]

                // Format each assignment's teacher name correctly
                assignment.teacherName = teacherNameNormalizer.formatSalutation(assignment.teacherName)
            }

            // Add these assignments to the overall list
            assignments.addAll(itemList)
        }

        // Readers must look results up with the same class-name keys. Both lists are stored even
        // when they are empty.
        val response = KeyedStore()
        response.setList(Assignment::class.java.name, assignments)
        response.setList(WebLink::class.java.name, webLinks)

        return response
    }

    /**
     * These TypeToken subclasses capture the generic list types, so Gson builds lists of the
     * adapted element types.
     */
    private class WebLinkListType : TypeToken<MutableList<WebLink>>()

    private class AssignmentListType : TypeToken<MutableList<Assignment>>()
}
