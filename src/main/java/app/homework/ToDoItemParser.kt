package app.homework

import app.json.adapters.ToDoItemAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * Parses the "todo" object of a single to-do item response with ToDoItemAdapter.
 */
class ToDoItemParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {
    // A missing "todo" object leaves the holder's value null.
    val todoJson: JSONObject? = responseJson.optJSONObject("todo")
    var todo: ToDoItem? = null

    if (todoJson != null) {
      val builder = GsonBuilder()

      builder.registerTypeAdapter(ToDoItem::class.java, ToDoItemAdapter())

      todo = builder.create().fromJson(todoJson.toString(), ToDoItemType().type)
    }

    val holder = StateHolder()
    holder.value = todo

    return holder
  }

  internal class ToDoItemType : TypeToken<ToDoItem>() {}

}
