/*
 * Flattens a student's attendance response into two lists held in a KeyedStore: the attendance
 * codes from "meta" and every lesson and session mark across the days in
 * "attendance_student.registers_info". Each day entry carries a date string and optional "lessons"
 * and "sessions" arrays. Both arrays are parsed with AttendanceStudentMarkAdapter into the same
 * AttendanceStudentMark type. Each mark is then tagged with a type string and the day's timestamp,
 * so both kinds can share one list. Missing or empty arrays give empty lists, never nulls.
 */
package attendance.response

import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark
import app.format.DateFormats
import app.homework.AbstractJsonParser
import app.json.adapters.AttendanceMarkAdapter
import app.json.attendance.AttendanceStudentMarkAdapter
import app.model.ApiResponse
import app.model.KeyedStore
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONObject
import com.google.gson.reflect.TypeToken
class StudentAttendanceParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {

        val keyedStore = KeyedStore()
        val attendanceStudentJson = responseJson.optJSONObject("attendance_student")
        val metaJson = responseJson.optJSONObject("meta")
        // A missing meta and a missing or empty attendance_codes array both yield an empty
        // ArrayList, so the stored codes list is never null.
        val attendanceCodes: List<AttendanceMark> = if (metaJson != null) {
            val attendanceCodeJson = metaJson.optJSONArray("attendance_codes")
            if(attendanceCodeJson != null && attendanceCodeJson.length() > 0) GsonBuilder()
                    .registerTypeAdapter(AttendanceMark::class.java, AttendanceMarkAdapter())
                    .create().fromJson<ArrayList<AttendanceMark>>(attendanceCodeJson.toString(),
                            AttendanceCodesListTypeToken().type) else ArrayList()
        } else ArrayList()
        // A null attendance_student short-circuits through ?. to a null array, leaving
        // studentMarks empty.
        val studentMarksJsonArray: JSONArray? = attendanceStudentJson?.optJSONArray("registers_info")
        val studentMarks = ArrayList<AttendanceStudentMark>()
        if (studentMarksJsonArray != null && studentMarksJsonArray.length() > 0) {
            val length: Int = studentMarksJsonArray.length()
            // Days are walked in array order, and each day's lessons are appended before its
            // sessions. The result is grouped as day 1 lessons, day 1 sessions, day 2 lessons, and
            // so on.
            for (i in 0 until length) {
                // getJSONObject throws JSONException if an element is not a JSON object, which
                // aborts the whole parse.
                val dayJson = studentMarksJsonArray.getJSONObject(i)
                val dayDate = DateFormats.formats.dateFormat().parse(dayJson.optString("day"))
                // A null parse result falls back to 0L, so that day's marks carry the epoch as
                // their day.
                val timeStamp = dayDate?.time ?: 0L
                val markJsonArray = dayJson.optJSONArray("lessons")
                val sessionJsonArray = dayJson.optJSONArray("sessions")
                // One Gson instance per day serves both that day's lessons and sessions arrays.
                val gson = GsonBuilder()
                        .registerTypeAdapter(AttendanceStudentMark::class.java, AttendanceStudentMarkAdapter())
                        .create()
                if (markJsonArray != null && markJsonArray.length() > 0) {
                    val marks = gson.fromJson<MutableList<AttendanceStudentMark>>(markJsonArray.toString(),
                            StudentMarksTypeToken().type)
                    // type and dayInMillis are assigned here rather than taken from each element.
                    // Every mark from this array gets "lesson" and the day's timestamp.
                    marks.forEach {
                        it.type = "lesson"
                        it.dayInMillis = timeStamp
                    }
                    studentMarks.addAll(marks)
                }
                if (sessionJsonArray != null && sessionJsonArray.length() > 0) {
                    val sessions = gson.fromJson<MutableList<AttendanceStudentMark>>(sessionJsonArray.toString(),
                            SessionMarksTypeToken().type)
                    // Same tagging as for lessons, but with "session", which is how consumers tell
                    // the two kinds apart in the merged list.
                    sessions.forEach {
                        it.type = "session"
                        it.dayInMillis = timeStamp
                    }
                    studentMarks.addAll(sessions)
                }
            }
        }
        // Both lists are always stored, possibly empty, keyed by the element class names.
        keyedStore.setList(AttendanceStudentMark::class.java.name, studentMarks)
        keyedStore.setList(AttendanceMark::class.java.name, attendanceCodes)
        return keyedStore
    }

    companion object


    class AttendanceCodesListTypeToken :TypeToken<ArrayList<AttendanceMark>>()

    /**
     * StudentMarksTypeToken and SessionMarksTypeToken describe the same
     * MutableList<AttendanceStudentMark> type, so either would produce the same result.
     */
    class StudentMarksTypeToken :TypeToken<MutableList<AttendanceStudentMark>>()

    class SessionMarksTypeToken :TypeToken<MutableList<AttendanceStudentMark>>()
}
