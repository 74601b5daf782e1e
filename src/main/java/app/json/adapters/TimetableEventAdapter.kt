/*
 * Reads and writes a TimetableEvent as a flat JSON object holding a name, an event type, and start
 * and end times in the default date format. read fills a createDefault instance key by key and
 * skips unknown keys. write emits the same four keys.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.TimetableEvent
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class TimetableEventAdapter : BaseAdapter<TimetableEvent>() {
    override fun write(writer: JsonWriter, item: TimetableEvent?) {
        // A null event is written as a JSON null.
        if (item != null) {
            writer.beginObject()
            writer.name("name").value(item.name)
            writer.name("event_type").value(item.eventType)
            writer.name("starts_at")
            // A null start or end time is passed to writeDate as 0.
            writeDate(writer, item.startsAtDate ?: 0, DateFormats.defaultFormat())
            writer.name("ends_at")
            writeDate(writer, item.endsAtDate ?: 0, DateFormats.defaultFormat())
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun read(reader: JsonReader): TimetableEvent? {
        // A JSON null is consumed and yields no event.
        return if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            null
        } else {
            val result = TimetableEvent.createDefault()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "starts_at" -> result.startsAtDate = readDate(reader, DateFormats.defaultFormat())
                    "ends_at" -> result.endsAtDate = readDate(reader, DateFormats.defaultFormat())
                    "name" -> result.name = readNonNullString(reader)
                    "event_type" -> result.eventType = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            result
        }
    }
}
