package app.homework

import app.collections.CollectionUtils
import app.json.adapters.ToDoItemAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * Parses the "todos" array of a to-do list response with ToDoItemAdapter.
 */
class ToDoItemsParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {

    val todosJson = responseJson.optJSONArray("todos")

    // An absent or empty array yields an empty list.
    val todos: List<ToDoItem?> = if (todosJson != null && todosJson.length() > 0) {
      val builder = GsonBuilder()

      builder.registerTypeAdapter(ToDoItem::class.java, ToDoItemAdapter())

      builder.create().fromJson(todosJson.toString(), ToDoItemListType().type)
    } else {
      ArrayList()
    }

    val holder = ItemHolder()
    holder.items = CollectionUtils.toList(todos)

    return holder
  }

  // MutableList, whose type argument Kotlin writes without a wildcard: with List<? extends
  // ToDoItem> Gson would not use the registered ToDoItemAdapter.
  internal class ToDoItemListType : TypeToken<MutableList<ToDoItem?>>() {}

}
