/*
 * Converts the schools array into School models through SchoolAdapter and returns them in an
 * ItemHolder. An empty list is substituted when the array is missing or empty.
 */
package app.homework

import app.collections.CollectionUtils
import app.json.adapters.SchoolAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.models.School

class SchoolsParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {
    val schoolsJson = responseJson.optJSONArray("schools")
    val schools = if (schoolsJson != null && schoolsJson.length() > 0) {
      val builder = GsonBuilder()
      builder.registerTypeAdapter(School::class.java, SchoolAdapter())
      builder.create().fromJson<List<School>>(schoolsJson.toString(), SchoolListType().type)
    } else {
      ArrayList<School>()
    }
    val holder = ItemHolder()
    // Both the Gson result and the empty fallback pass through CollectionUtils.toList before being
    // set as items.
    holder.items = CollectionUtils.toList(schools)
    return holder
  }

  /**
   * Keeps the element type so that each entry goes through SchoolAdapter.
   */
  internal class SchoolListType : TypeToken<MutableList<School>>() {}

}
