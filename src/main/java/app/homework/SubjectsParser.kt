/*
 * Deserializes the "subjects" array into Subject objects through the registered adapter and
 * returns them in an ItemHolder. It uses an empty list when the array is missing or empty.
 */
package app.homework

import app.json.adapters.SubjectAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.ItemHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Subject

class SubjectsParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val subjects: List<Subject>
        val subjectsArray = responseJson.optJSONArray("subjects")
        if (subjectsArray != null && subjectsArray.length() > 0) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(Subject::class.java, SubjectAdapter())
                    .create()
            // The !! relies on Gson returning a list for the non-empty array checked above; toList
            // below then copies it.
            subjects = gson.fromJson<List<Subject>>(subjectsArray.toString(), SubjectListType().type)!!
        } else {
            subjects = ArrayList()
        }
        val response = ItemHolder()
        response.items = subjects.toList()
        return response
    }

    private class SubjectListType : TypeToken<MutableList<Subject>>()
}
