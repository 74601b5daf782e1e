/*
 * Reads the "attendance_register" object of a JSON response into one AttendanceRegister through
 * Gson with AttendanceRegisterAdapter registered. It returns that register wrapped in a
 * StateHolder as the ApiResponse.
 */
package attendance.response

import uk.co.pelrevan.android.db.entities.AttendanceRegister
import app.homework.AbstractJsonParser
import app.json.adapters.AttendanceRegisterAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import org.json.JSONObject
import com.google.gson.reflect.TypeToken
class AttendanceRegisterParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {

        val registerJson = responseJson.optJSONObject("attendance_register")
        val builder = GsonBuilder()
                .registerTypeAdapter(AttendanceRegister::class.java, AttendanceRegisterAdapter())
        // A missing key or an empty object skips Gson altogether, so the holder's value is null
        // rather than an empty register.
        val attendanceRegister = if (registerJson != null && registerJson.length() > 0)
            builder.create().fromJson<AttendanceRegister>(registerJson.toString(), AttendanceRegisterTypeToken().type)
        else null
        val stateHolder = StateHolder()
        stateHolder.value = attendanceRegister
        return stateHolder
    }

    /**
     * Supplies the Type handed to fromJson so Gson picks the registered adapter for
     * AttendanceRegister.
     */
    class AttendanceRegisterTypeToken :TypeToken<AttendanceRegister>()
}
