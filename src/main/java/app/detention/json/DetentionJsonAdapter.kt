/*
 * Converts Detention entities to and from JSON objects through Gson's streaming reader and writer,
 * using field helpers inherited from BaseAdapter. read walks the object's keys in whatever order
 * they arrive and fills a fresh Detention. Fields absent from the input keep the values a new
 * Detention starts with. write delegates to writeDetention, which emits all six keys in a fixed
 * order, using the same key names and the same date format that read parses.
 */
package app.detention.json

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.Detention

class DetentionJsonAdapter : BaseAdapter<Detention>() {
    override fun read(reader: JsonReader): Detention? {
        // A JSON null is consumed before returning, so the reader is left on the following token
        // for the caller.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val result = Detention()
        // beginObject throws if the next token is not an object start, such as an array, so
        // malformed input fails here instead of producing a partly filled Detention.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> {
                    result.id = readLong(reader)
                }
                "detention_student_ids" -> {
                    result.detentionStudentIds = readLongList(reader)
                }
                "detention_template_id" -> {
                    result.detentionTemplateId = readLong(reader)
                }
                "starts_at" -> {
                    result.startsAt = readDate(reader, DateFormats.formats.isoDate())
                }
                "ends_at" -> {
                    result.endsAt = readDate(reader, DateFormats.formats.isoDate())
                }
                "location_name" -> {
                    result.location = readNonNullString(reader)
                }
                else -> {
                    // Skipping the whole value, including any nested object or array, keeps the
                    // loop aligned on the next name, so extra server fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    fun writeDetention(writer: JsonWriter, detention: Detention?) {
        if (detention == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(detention.id)
        writer.name("detention_student_ids")
        writeLongList(writer, detention.detentionStudentIds)
        writer.name("detention_template_id").value(detention.detentionTemplateId)
        writer.name("starts_at")
        writeDate(writer, detention.startsAt, DateFormats.formats.isoDate())
        writer.name("ends_at")
        writeDate(writer, detention.endsAt, DateFormats.formats.isoDate())
        writer.name("location_name").value(detention.location)
        writer.endObject()
    }

    override fun write(writer: JsonWriter, value: Detention?) {
        writeDetention(writer, value)
    }

    companion object
}
