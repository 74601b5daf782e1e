/*
 * Parses the marking_schemes array into a list of MarkingScheme entries using MarkingSchemeAdapter
 * and returns it in an ItemHolder. An absent or empty array gives an empty list without touching
 * Gson.
 */
package app.homework

import app.collections.CollectionUtils
import app.json.adapters.MarkingSchemeAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.MarkingScheme

class MarkingSchemesParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {

    val markingSchemesJson = responseJson.optJSONArray("marking_schemes")

    // The element type is nullable, matching the token below, so the list may hold null entries.
    val markingSchemes: List<MarkingScheme?> = if (markingSchemesJson != null && markingSchemesJson.length() > 0) {
      val builder = GsonBuilder()

      builder.registerTypeAdapter(MarkingScheme::class.java, MarkingSchemeAdapter())

      builder.create().fromJson(markingSchemesJson.toString(), MarkingSchemeListType().type)
    } else {
      ArrayList()
    }

    val holder = ItemHolder()
    holder.items = CollectionUtils.toList(markingSchemes)

    return holder
  }

  /**
   * The token keeps the nullable element type so Gson routes each entry through
   * MarkingSchemeAdapter.
   */
  internal class MarkingSchemeListType : TypeToken<MutableList<MarkingScheme?>>() {}

}
