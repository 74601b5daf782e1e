package app.student

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import app.student.json.StudentPraiseAdapter
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Reads "student_praises" into an ItemHolder. A missing, non-array or empty value yields an empty
 * list, never null.
 */
class StudentPraiseListParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val praiseJsonArray = responseJson.optJSONArray("student_praises")

        // fromJson is only reached for arrays with at least one element.
        val praises = if (praiseJsonArray != null && praiseJsonArray.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(StudentPraise::class.java, StudentPraiseAdapter())
            val gson = gsonBuilder.create()

            // The !! turns a null result from fromJson into an exception at this point.
            gson.fromJson<List<StudentPraise>>(praiseJsonArray.toString(), StudentPraiseListType().type)!!
        } else {
            ArrayList<StudentPraise>()
        }

        val itemHolder = ItemHolder()
        itemHolder.items = praises.toList()

        return itemHolder
    }

}
