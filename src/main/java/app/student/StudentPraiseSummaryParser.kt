/*
 * Builds a StudentPraiseSummary from the student_praise_summary object of an API response through
 * Gson with StudentPraiseSummaryAdapter registered, and returns it in a StateHolder.
 */
package app.student

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.StateHolder
import app.student.json.StudentPraiseSummaryAdapter
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

class StudentPraiseSummaryParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val praiseSummaryJson = responseJson.optJSONObject("student_praise_summary")

        // For example, {"student_praise_summary": {}} has length 0 and takes the null branch, the
        // same as when the key is absent or holds a non-object.
        val praiseSummary = if (praiseSummaryJson != null && praiseSummaryJson.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(StudentPraiseSummary::class.java, StudentPraiseSummaryAdapter())
            val gson = gsonBuilder.create()

            gson.fromJson<StudentPraiseSummary>(praiseSummaryJson.toString(), StudentPraiseSummaryType().type)
        } else {
            null
        }

        val stateHolder = StateHolder()
        stateHolder.value = praiseSummary

        return stateHolder
    }

}
