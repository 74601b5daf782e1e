/*
 * Converts an attendance mark between the model and a JSON object with two string fields, "key"
 * and "value", using Gson's streaming reader and writer. Reading fills a fresh model field by
 * field and skips any other key. Writing emits both fields in a fixed order, so the written object
 * reads back to the same pair.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.AttendancePreviousMark

class AttendancePreviousMarkAdapter : BaseAdapter<AttendancePreviousMark>() {

    override fun read(reader: JsonReader): AttendancePreviousMark? {
        // A JSON null is consumed before null is returned, so the reader moves past it and the
        // caller's next read does not land on the same token.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) reader.nextNull()
            return null
        }

        val result = AttendancePreviousMark()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "key" -> result.key = readNonNullString(reader)
                "value" -> result.value = readNonNullString(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return result
    }

    override fun write(writer: JsonWriter, value: AttendancePreviousMark?) {
        if (value == null) writer.nullValue()
        else {
            val attendancePreviousMark = value
            writer.beginObject()
            run {
                val key = attendancePreviousMark.key
                writer.name("key").value(key)
            }
            val markValue = attendancePreviousMark.value
            writer.name("value").value(markValue)
            writer.endObject()
        }
    }

    companion object {

    }
}
