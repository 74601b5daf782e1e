/*
 * Turns the response's "call_alerts" array into CallAlertEvent objects through Gson and hands them
 * to an ItemHolder.
 */
package app.homework

import app.collections.CollectionUtils
import app.json.adapters.CallAlertEventAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.models.CallAlertEvent

/**
 * Parses the "call_alerts" array of a dashboard response with CallAlertEventAdapter.
 */
class CallAlertsParser : AbstractJsonParser() {

  /**
   * The return type allows null, but every path here returns the holder.
   */
  override fun parse(responseJson: JSONObject): ApiResponse? {

    val alertsJson = responseJson.optJSONArray("call_alerts")

    // An absent or empty array yields an empty list.
    val alerts: List<CallAlertEvent?> = if (alertsJson != null && alertsJson.length() > 0) {
      val builder = GsonBuilder()

      builder.registerTypeAdapter(CallAlertEvent::class.java, CallAlertEventAdapter())

      // Gson maps a JSON null entry to a null element, which the nullable element type lets
      // through.
      builder.create().fromJson(alertsJson.toString(), CallAlertEventListType().type)
    } else {
      ArrayList()
    }

    val holder = ItemHolder()
    holder.items = CollectionUtils.toList(alerts)

    return holder
  }

  /**
   * Subclassing TypeToken keeps the generic list type at run time, so Gson builds CallAlertEvent
   * elements.
   */
  internal class CallAlertEventListType : TypeToken<MutableList<CallAlertEvent?>>() {}

}
