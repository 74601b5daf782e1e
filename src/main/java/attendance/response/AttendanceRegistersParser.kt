/*
 * Reads a response holding an array of attendance registers plus a "meta" object with register
 * options and attendance codes, and packs all three lists into one KeyedStore. Each list gets its
 * own Gson instance with the matching adapter registered. A missing or empty array leaves its list
 * as an empty ArrayList rather than null. Callers read each list back using the fully qualified
 * class name of its element type as the key.
 */
package attendance.response

import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceRegister
import uk.co.pelrevan.android.db.entities.RegisterOption
import app.homework.AbstractJsonParser
import app.json.adapters.AttendanceMarkAdapter
import app.json.adapters.AttendanceRegisterAdapter
import app.json.adapters.RegisterOptionAdapter
import app.model.ApiResponse
import app.model.KeyedStore
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONObject
import com.google.gson.reflect.TypeToken
class AttendanceRegistersParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val registersJson: JSONArray? = responseJson.optJSONArray("attendance_registers")
        var attendanceRegisters: List<AttendanceRegister> = ArrayList()
        // Gson is only built when the array has entries; otherwise attendanceRegisters stays the
        // empty ArrayList created above.
        if (registersJson != null && registersJson.length() > 0) {
            val builder = GsonBuilder()
                    .registerTypeAdapter(AttendanceRegister::class.java, AttendanceRegisterAdapter())
            attendanceRegisters = builder.create().fromJson<MutableList<AttendanceRegister>>(registersJson.toString(),
                    AttendanceRegistersTypeToken().type)
        }

        val metaJson = responseJson.optJSONObject("meta")
        var registerOptions: List<RegisterOption> = ArrayList()
        var attendanceMarks: List<AttendanceMark> = ArrayList()
        // Without "meta" both lists stay empty; a meta that holds only one of the two arrays still
        // fills that one list.
        if (metaJson != null) {
            var optionsJson: JSONArray? = metaJson.optJSONArray("register_options")
            if (optionsJson != null && optionsJson.length() > 0) {
                val builder = GsonBuilder()
                        .registerTypeAdapter(RegisterOption::class.java, RegisterOptionAdapter())
                registerOptions = builder.create().fromJson<MutableList<RegisterOption>>(optionsJson.toString(),
                        RegisterOptionsTypeToken().type)
            }
            // optionsJson is reassigned before this check, so the result of the register_options
            // lookup cannot carry into the attendance_codes branch.
            optionsJson = metaJson.optJSONArray("attendance_codes")
            if (optionsJson != null && optionsJson.length() > 0) {
                val builder = GsonBuilder()
                        .registerTypeAdapter(AttendanceMark::class.java, AttendanceMarkAdapter())
                attendanceMarks = builder.create().fromJson<MutableList<AttendanceMark>>(optionsJson.toString(),
                        AttendanceCodesTypeToken().type)
            }
        }
        // All three lists are stored whether empty or not, keyed by Class.name, for example the
        // full name of RegisterOption for the options list.
        val keyedStore = KeyedStore()
        keyedStore.setList(AttendanceRegister::class.java.name, attendanceRegisters)
        keyedStore.setList(RegisterOption::class.java.name, registerOptions)
        keyedStore.setList(AttendanceMark::class.java.name, attendanceMarks)

        return keyedStore
    }

    /**
     * These subclasses keep the generic element type that a plain class literal would lose, so
     * Gson builds lists of the adapted entities.
     */
    class AttendanceRegistersTypeToken :TypeToken<MutableList<AttendanceRegister>>()

    class RegisterOptionsTypeToken :TypeToken<MutableList<RegisterOption>>()

    class AttendanceCodesTypeToken :TypeToken<MutableList<AttendanceMark>>()

}
