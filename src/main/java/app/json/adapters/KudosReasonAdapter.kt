/*
 * Maps kudos reasons to and from JSON objects using Gson's streaming reader and writer, through
 * BaseAdapter's read and write overrides. read fills a fresh entity key by key and skips keys it
 * does not know. write casts its value and hands it to writeReason, which emits the five fields in
 * a fixed order. JSON null and a null entity map onto each other.
 */
package app.json.adapters

import uk.co.pelrevan.android.db.entities.KudosReason
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class KudosReasonAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): KudosReason? {
        return when {
            reader.peek() == null || reader.peek() === JsonToken.NULL -> {
                // Consuming the null token moves the stream past it, so the caller's next read
                // starts on the following value.
                if (reader.peek() === JsonToken.NULL) reader.nextNull()
                null
            }
            else -> {
                val reason = KudosReason.create()
                reader.beginObject()
                while (reader.hasNext()) {
                    // Keys match by name in any order. A repeated key keeps its last value, and
                    // unknown keys are skipped whole.
                    when (reader.nextName()) {
                        "id" -> reason.id = readLong(reader)
                        "description" -> reason.description = readNonNullString(reader)
                        "positive" -> reason.isPositive = readBoolean(reader)
                        "default_points" -> reason.defaultPoints = readInt(reader)
                        "school_id" -> reason.schoolId = readLong(reader)
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                reason
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeReason(writer, value as KudosReason?)
    }

    fun writeReason(writer: JsonWriter, reason: KudosReason?) {
        if (reason == null) {
            writer.nullValue()
        } else {
            writer.beginObject()

            var num = reason.id
            writer.name("id").value(num)

            num = reason.schoolId
            writer.name("school_id").value(num)

            /* String */var text = reason.description
            writer.name("description").value(text)

            /* boolean */val bool = reason.isPositive
            writer.name("positive").value(bool)

            val defaultPoints = reason.defaultPoints
            writer.name("default_points").value(defaultPoints)

            writer.endObject()
        }
    }

    companion object

}
