/*
 * Reads the single student_badge object of an API response into a StudentBadge through Gson with
 * StudentBadgeAdapter registered, and returns it in a StateHolder.
 */
package app.student

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.StateHolder
import app.student.json.StudentBadgeAdapter
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentBadge

class StudentBadgeParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val badgeJson = responseJson.optJSONObject("student_badge")

        // A missing key, a non-object value or an object with no keys all give null, so fromJson
        // only sees a non-empty object.
        val badge = if (badgeJson != null && badgeJson.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(StudentBadge::class.java, StudentBadgeAdapter())
            val gson = gsonBuilder.create()

            gson.fromJson<StudentBadge>(badgeJson.toString(), StudentBadgeType().type)
        } else {
            null
        }

        val stateHolder = StateHolder()
        stateHolder.value = badge

        return stateHolder
    }

}
