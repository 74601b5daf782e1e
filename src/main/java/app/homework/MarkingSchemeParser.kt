/*
 * Deserializes the single marking_scheme object with MarkingSchemeAdapter and returns it wrapped
 * in a StateHolder, the one-item counterpart of MarkingSchemesParser. The holder's value stays
 * null when the key is absent or not an object.
 */
package app.homework

import app.json.adapters.MarkingSchemeAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.MarkingScheme

class MarkingSchemeParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {
    val markingSchemeJson: JSONObject? = responseJson.optJSONObject("marking_scheme")
    var markingScheme: MarkingScheme? = null

    if (markingSchemeJson != null) {
      val builder = GsonBuilder()

      builder.registerTypeAdapter(MarkingScheme::class.java, MarkingSchemeAdapter())

      // The Gson instance is built per call and discarded after this one conversion.
      markingScheme = builder.create().fromJson(markingSchemeJson.toString(), MarkingSchemeType().type)
    }

    val holder = StateHolder()
    holder.value = markingScheme

    return holder
  }

  internal class MarkingSchemeType : TypeToken<MarkingScheme>() {}

}
