package app.homework

import app.collections.CollectionUtils
import app.json.adapters.ClassGroupAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.ClassGroup

/**
 * Parses the "class_groups" array of the class groups response into an ItemHolder of ClassGroup.
 */
class ClassGroupsParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {

    val classGroupsJson = responseJson.optJSONArray("class_groups")

    // An absent or empty array yields an empty list.
    val classGroups: List<ClassGroup?> = if (classGroupsJson != null && classGroupsJson.length() > 0) {
      val builder = GsonBuilder()

      builder.registerTypeAdapter(ClassGroup::class.java, ClassGroupAdapter())

      builder.create().fromJson(classGroupsJson.toString(), ClassGroupListType().type)
    } else {
      ArrayList()
    }

    val holder = ItemHolder()
    holder.items = CollectionUtils.toList(classGroups)

    return holder
  }

  internal class ClassGroupListType : TypeToken<List<ClassGroup?>>() {}

}
