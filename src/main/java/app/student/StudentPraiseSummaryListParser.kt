package app.student

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import app.student.json.StudentPraiseSummaryAdapter
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

/**
 * Reads "student_praise_summaries" into an ItemHolder. A missing, non-array or empty value gives
 * an empty list, so callers never see null here.
 */
class StudentPraiseSummaryListParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val praiseSummaryJsonArray = responseJson.optJSONArray("student_praise_summaries")

        // Only a non-empty array reaches fromJson, and every other case takes the empty-list branch.
        val praiseSummaries = if (praiseSummaryJsonArray != null && praiseSummaryJsonArray.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(StudentPraiseSummary::class.java, StudentPraiseSummaryAdapter())
            val gson = gsonBuilder.create()

            // A null result from fromJson throws through !! rather than becoming a null holder value.
            gson.fromJson<List<StudentPraiseSummary>>(praiseSummaryJsonArray.toString(), StudentPraiseSummaryListType().type)!!
        } else {
            ArrayList<StudentPraiseSummary>()
        }

        val itemHolder = ItemHolder()
        // toList gives the holder a separate list from the parsed one.
        itemHolder.items = praiseSummaries.toList()

        return itemHolder
    }

}
