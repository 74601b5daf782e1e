/*
 * Turns the student_praise object of an API response into a StudentPraise through Gson with
 * StudentPraiseAdapter registered, and wraps it in a StateHolder.
 */
package app.student

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.StateHolder
import app.student.json.StudentPraiseAdapter
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.StudentPraise

class StudentPraiseParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val praiseJson = responseJson.optJSONObject("student_praise")

        val praise = if (praiseJson != null && praiseJson.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(StudentPraise::class.java, StudentPraiseAdapter())
            val gson = gsonBuilder.create()

            gson.fromJson<StudentPraise>(praiseJson.toString(), StudentPraiseType().type)
        } else {
            null
        }

        // A holder is returned even when praise is null, so callers must check its value rather
        // than expect a missing holder.
        val stateHolder = StateHolder()
        stateHolder.value = praise

        return stateHolder
    }

}
