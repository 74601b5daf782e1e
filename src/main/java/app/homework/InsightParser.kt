/*
 * Deserializes the optional insight object through InsightAdapter and wraps the result in a
 * StateHolder. When the key is missing or not an object, the holder's value is null rather than
 * the parse failing.
 */
package app.homework

import app.json.adapters.InsightAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Insight

class InsightParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {
    val insightJson = responseJson.optJSONObject("insight")
    var insight: Insight? = null
    if (insightJson != null) {
      val gsonBuilder = com.google.gson.GsonBuilder()
      gsonBuilder.registerTypeAdapter(Insight::class.java, InsightAdapter())
      val gson = gsonBuilder.create()
      insight = gson.fromJson<Insight>(insightJson!!.toString(), InsightType().type)
    }
    val stateHolder = StateHolder()
    stateHolder.value = insight
    return stateHolder
  }

  /**
   * Names the target type that Gson resolves the adapter for.
   */
  internal class InsightType : TypeToken<Insight>() {}

}
