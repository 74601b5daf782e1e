package parsers

import app.homework.AbstractJsonParser
import app.json.adapters.CallAlertAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.CallAlert

/**
 * Parses the "on_call_request" object of a call alert's response (loaded or answered) into a
 * CallAlert with CallAlertAdapter; a missing object gives a StateHolder holding null.
 */
class CallAlertParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val alertJson = responseJson.optJSONObject("on_call_request")
        val alert = alertJson?.let {
            GsonBuilder().registerTypeAdapter(CallAlert::class.java, CallAlertAdapter()).create()
                .fromJson(it.toString(), CallAlert::class.java)
        }
        return StateHolder(alert)
    }
}
