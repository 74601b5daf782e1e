/*
 * Converts AttendanceStudentMark objects to and from JSON with Gson's streaming reader and writer,
 * mapping six snake_case keys onto the entity's fields. read and write are the BaseAdapter entry
 * points, and write hands its work to writeMark.
 */
package app.json.attendance

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

class AttendanceStudentMarkAdapter : BaseAdapter<AttendanceStudentMark?>() {
    override fun read(reader: JsonReader): AttendanceStudentMark? {
        // A JSON null is consumed with nextNull before returning null, so the reader moves on to
        // the next token.
        if (reader.peek() == null || reader.peek() === JsonToken.NULL) {
            if (reader.peek() === JsonToken.NULL) reader.nextNull()
            return null
        }
        val mark = AttendanceStudentMark()
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped with skipValue, so extra fields in the payload do not break
            // parsing. Keys missing from the payload leave the fields as AttendanceStudentMark()
            // created them.
            when (reader.nextName()) {
                "name" -> mark.name = readNonNullString(reader)
                "description" -> mark.description = readNonNullString(reader)
                "mark" -> mark.mark = readNonNullString(reader)
                "key" -> mark.key = readNonNullString(reader)
                "session_key" -> mark.sessionKey = readNonNullString(reader)
                "period_time" -> mark.periodTime = readNonNullString(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return mark
    }

    fun writeMark(writer: JsonWriter, mark: AttendanceStudentMark?) {
        if (mark == null) {
            writer.nullValue()
            return
        }

        // All six keys are written in a fixed order. A null mark is written as JSON null instead
        // of an object.
        writer.beginObject()
        mark.name.let { writer.name("name").value(it) }
        mark.description.let { writer.name("description").value(it) }
        mark.mark.let { writer.name("mark").value(it) }
        mark.key.let { writer.name("key").value(it) }
        mark.sessionKey.let { writer.name("session_key").value(it) }
        mark.periodTime.let { writer.name("period_time").value(it) }
        writer.endObject()
    }

    override fun write(writer: JsonWriter, value: AttendanceStudentMark?) {
        writeMark(writer, value)
    }
}
