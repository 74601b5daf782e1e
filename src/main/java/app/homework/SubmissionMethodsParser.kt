/*
 * Converts the "submission_methods" array into SubmissionMethod objects through the registered
 * adapter and returns them in an ItemHolder. A missing or empty array gives an empty list, never
 * null.
 */
package app.homework

import app.json.adapters.SubmissionMethodAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.ItemHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.SubmissionMethod

class SubmissionMethodsParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val methods: List<SubmissionMethod>
        val methodsArray = responseJson.optJSONArray("submission_methods")
        if (methodsArray != null && methodsArray.length() > 0) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(SubmissionMethod::class.java, SubmissionMethodAdapter())
                    .create()
            // The !! relies on Gson returning a list for the non-empty array; toList below hands
            // the response a copy.
            methods = gson.fromJson<List<SubmissionMethod>>(methodsArray.toString(), SubmissionMethodListType().type)!!
        } else {
            methods = ArrayList()
        }
        val response = ItemHolder()
        response.items = methods.toList()
        return response
    }

    private class SubmissionMethodListType : TypeToken<MutableList<SubmissionMethod>>()
}
