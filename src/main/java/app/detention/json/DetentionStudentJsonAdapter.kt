/*
 * Reads and writes DetentionStudent records as JSON objects with Gson's streaming API and
 * BaseAdapter's field helpers. read accepts the six known keys in any order and ignores unknown
 * ones. Missing fields stay at the values a new DetentionStudent starts with. write goes through
 * writeStudent. Its output order differs from the order of the read branches, which is harmless
 * because read matches fields by key name, not by position.
 */
package app.detention.json

import app.json.adapters.BaseAdapter
import uk.co.pelrevan.android.models.DetentionStudent
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class DetentionStudentJsonAdapter : BaseAdapter<DetentionStudent>() {
    override fun read(reader: JsonReader): DetentionStudent? {
        // A JSON null is consumed and mapped to a null student, leaving the stream on the
        // following token.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val result = DetentionStudent()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "student_id" -> {
                    result.studentId = readLong(reader)
                }
                "recorded_by_employee_id" -> {
                    result.recordedByEmployeeId = readLong(reader)
                }
                "id" -> {
                    result.id = readLong(reader)
                }
                "attendance_status" -> {
                    result.attendanceStatus = readNonNullString(reader)
                }
                "comments" -> {
                    result.comments = readNonNullString(reader)
                }
                "kudos_reason_id" -> {
                    result.kudosReasonId = readLong(reader)
                }
                else -> {
                    // An unrecognised key is skipped together with its entire value, so the next
                    // loop pass starts on a name again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    /**
     * A null student is written as JSON null, which mirrors how read turns JSON null back into
     * null.
     */
    fun writeStudent(writer: JsonWriter, student: DetentionStudent?) {
        if (student == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(student.id)
        writer.name("kudos_reason_id").value(student.kudosReasonId)
        writer.name("comments").value(student.comments)
        writer.name("attendance_status").value(student.attendanceStatus)
        writer.name("recorded_by_employee_id").value(student.recordedByEmployeeId)
        writer.name("student_id").value(student.studentId)
        writer.endObject()
    }

    override fun write(writer: JsonWriter, value: DetentionStudent?) {
        writeStudent(writer, value)
    }

    companion object
}
