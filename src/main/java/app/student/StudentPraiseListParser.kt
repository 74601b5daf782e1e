package app.student

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import app.student.json.StudentPraiseAdapter
import ke.e_2
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Reads "student_praises" into an ItemHolder. A missing, non-array or empty value yields an empty
 * list, never null.
 */
class StudentPraiseListParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val praiseJsonArray = responseJson.optJSONArray("student_praises")

        // j is only reached for arrays with at least one element.
        val praises = if (praiseJsonArray != null && praiseJsonArray.length() > 0) {
            val gsonBuilder = e_2()
            gsonBuilder.c(StudentPraise::class.java, StudentPraiseAdapter())
            val gson = gsonBuilder.b()

            // The !! turns a null result from j into an exception at this point.
            gson.j<List<StudentPraise>>(praiseJsonArray.toString(), StudentPraiseListType().d())!!
        } else {
            ArrayList<StudentPraise>()
        }

        val itemHolder = ItemHolder<StudentPraise>()
        itemHolder.setValue(praises.toList())

        return itemHolder
    }

}
