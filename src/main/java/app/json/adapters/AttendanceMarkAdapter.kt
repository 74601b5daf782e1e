/*
 * Converts AttendanceMark objects to and from JSON objects through Gson's streaming reader and
 * writer. write hands off to writeMark, so callers can also serialise a mark without going through
 * the adapter interface. Reading fills a freshly constructed mark one field at a time as keys
 * arrive. Because of this, key order in the input does not matter, and any absent key leaves the
 * constructor's value in place.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.AttendanceMark

class AttendanceMarkAdapter : BaseAdapter<AttendanceMark>() {
    override fun write(writer: JsonWriter, value: AttendanceMark?) {
        writeMark(writer, value)
    }

    override fun read(reader: JsonReader): AttendanceMark? {
        // A JSON null is consumed before null is returned, so the reader is left on the following
        // token for the enclosing array or object.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val mark = AttendanceMark()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> mark.id = readLong(reader)
                "mark" -> mark.mark = readNonNullString(reader)
                "description" -> mark.desc = readNonNullString(reader)
                "meaning_type" -> mark.meaningType = readNonNullString(reader)
                "physical_type" -> mark.physicalType = readNonNullString(reader)
                "custom" -> mark.custom = readBoolean(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return mark
    }

    fun writeMark(writer: JsonWriter, mark: AttendanceMark?) {
        if (mark == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("id").value(mark.id)
        writer.name("mark").value(mark.mark)
        writer.name("description").value(mark.desc)
        writer.name("meaning_type").value(mark.meaningType)
        writer.name("physical_type").value(mark.physicalType)
        writer.name("custom").value(mark.custom)
        writer.endObject()
    }

    companion object
}
