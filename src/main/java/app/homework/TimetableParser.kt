package app.homework

import app.json.adapters.TimetableAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.models.Timetable

/**
 * Reads the timetable answer (its dates and weeks at the top level) into a StateHolder holding the
 * Timetable; an empty answer gives a null value.
 */
class TimetableParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val timetable = if (responseJson.length() > 0)
            GsonBuilder().registerTypeAdapter(Timetable::class.java, TimetableAdapter())
                .create().fromJson(responseJson.toString(), Timetable::class.java)
        else null
        return StateHolder(timetable)
    }
}
