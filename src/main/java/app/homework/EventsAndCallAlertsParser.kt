/*
 * Runs both EventListParser and CallAlertsParser over the same response JSON. It gathers their
 * item lists, plus the total, into one KeyedStore keyed by the model class names.
 */
package app.homework

import app.model.ApiResponse
import app.model.ItemHolder
import app.model.KeyedStore
import org.json.JSONObject
import uk.co.pelrevan.android.models.CallAlertEvent
import uk.co.pelrevan.android.models.Event

class EventsAndCallAlertsParser : AbstractJsonParser() {

   private val alertParser = CallAlertsParser()
   private val eventParser = EventListParser()

   override fun parse(responseJson: JSONObject): ApiResponse {
      // Unlike CallAlertEventsParser, a missing total is stored as null rather than 0. optInt()
      // only runs when the key exists, and a non-numeric value there would give 0.
      val total = if (responseJson.has("total")) responseJson.optInt("total") else null

      val eventsResponse = eventParser.parse(responseJson)

      // The safe cast leaves events null when the result is not an ItemHolder. The same applies to
      // alerts.
      val events = (eventsResponse as? ItemHolder)?.items

      val alertsResponse = alertParser.parse(responseJson)

      val alerts = (alertsResponse as? ItemHolder)?.items

      val result = KeyedStore()
      result.setValue("total", total)
      result.setList(Event::class.java.name, events)
      result.setList(CallAlertEvent::class.java.name, alerts)

      return result
   }

}
