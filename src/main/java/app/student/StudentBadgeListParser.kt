package app.student

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import app.student.json.StudentBadgeAdapter
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentBadge

/**
 * Reads "student_badges" into an ItemHolder. A missing, non-array or empty value yields an empty
 * list rather than null.
 */
class StudentBadgeListParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val badgeJsonArray = responseJson.optJSONArray("student_badges")

        // Checking the length first means fromJson only sees arrays with at least one element.
        val badges = if (badgeJsonArray != null && badgeJsonArray.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(StudentBadge::class.java, StudentBadgeAdapter())
            val gson = gsonBuilder.create()

            // The !! makes a null result from fromJson throw here instead of storing null in the holder.
            gson.fromJson<List<StudentBadge>>(badgeJsonArray.toString(), StudentBadgeListType().type)!!
        } else {
            ArrayList<StudentBadge>()
        }

        val itemHolder = ItemHolder()
        // toList hands the holder its own list, separate from the parsed one.
        itemHolder.items = badges.toList()

        return itemHolder
    }

}
