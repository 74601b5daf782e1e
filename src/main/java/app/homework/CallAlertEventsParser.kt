/*
 * Repacks the call alerts parsed by CallAlertsParser, plus the response's total count, into one
 * KeyedStore keyed by name.
 */
package app.homework

import app.model.ApiResponse
import app.model.ItemHolder
import app.model.KeyedStore
import org.json.JSONObject
import uk.co.pelrevan.android.models.CallAlertEvent

class CallAlertEventsParser : AbstractJsonParser() {

   private val alertParser = CallAlertsParser()

   override fun parse(responseJson: JSONObject): ApiResponse {
      // A missing total is stored as 0 rather than left out.
      val total = responseJson.optInt("total", 0)

      val alertsResponse = alertParser.parse(responseJson)

      // The safe cast leaves the list null when the delegate's result is not an ItemHolder.
      val list = (alertsResponse as? ItemHolder)?.items

      val result = KeyedStore()
      result.setValue("total", total)
      result.setList(CallAlertEvent::class.java.name, list)

      return result
   }

}
