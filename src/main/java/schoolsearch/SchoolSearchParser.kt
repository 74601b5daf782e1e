/*
 * Turns a JSON response's "students" array into SchoolSearchStudent objects and returns them in an
 * ItemHolder as the ApiResponse. Gson deserialises each element through a registered
 * SchoolSearchStudentAdapter. A missing or empty array gives an empty list, not null.
 */
package schoolsearch

import app.collections.CollectionUtils
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import app.serialization.SchoolSearchStudentAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent

class SchoolSearchParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {

        val studentList_ = responseJson.optJSONArray("students")

        val studentList = if (studentList_ != null && studentList_.length() > 0){

            val builder = GsonBuilder()

            builder.registerTypeAdapter(SchoolSearchStudent::class.java, SchoolSearchStudentAdapter())

            val gson = builder.create()
            gson.fromJson<List<SchoolSearchStudent>>(studentList_.toString(), StudentListType().type)
        }else{
            mutableListOf<SchoolSearchStudent>()
        }

        val holder = ItemHolder()
        holder.items = CollectionUtils.toList(studentList)

        return holder;

    }

    /**
     * The TypeToken subclass keeps the generic list type, which erasure would otherwise drop, so
     * Gson knows the element type at runtime.
     */
    private class StudentListType : TypeToken<MutableList<SchoolSearchStudent?>?>() {}


}
