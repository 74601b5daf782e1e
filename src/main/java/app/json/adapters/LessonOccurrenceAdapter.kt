/*
 * Maps lesson occurrences to and from JSON objects with two keys, id and starts_at, using Gson's
 * streaming reader and writer. read starts from a fresh entity and skips any other key. write
 * casts its value and delegates to writeLessonOccurrence. Dates pass through BaseAdapter's
 * readDate and writeDate with the same DateFormats.dateFormat() pattern on both sides.
 */
package app.json.adapters

import uk.co.pelrevan.android.db.entities.LessonOccurrence
import app.format.DateFormats
import java.util.Date
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class LessonOccurrenceAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): LessonOccurrence? {
        return when {
            reader.peek() == null || reader.peek() === JsonToken.NULL -> {
                if (reader.peek() === JsonToken.NULL) reader.nextNull()
                null
            }
            else -> {
                val lessonOccurrence = LessonOccurrence.create()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    if (name == "id") {
                        val num = readLong(reader)
                        lessonOccurrence.id = num
                    }
                    else if (name == "starts_at") {
                        val num = readDate(reader, DateFormats.dateFormat())
                        // Date(long) takes the value from readDate as milliseconds since the
                        // epoch. The writer hands startsAt.time, in the same unit, back to
                        // writeDate.
                        lessonOccurrence.startsAt = Date(num)
                    }
                    else {
                        reader.skipValue()
                    }
                }
                reader.endObject()
                lessonOccurrence
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeLessonOccurrence(writer, value as LessonOccurrence?)
    }

    fun writeLessonOccurrence(writer: JsonWriter, l: LessonOccurrence?) {
        // A null occurrence is written as JSON null, matching what read returns for a null token.
        if (l == null) {
            writer.nullValue()
        } else {
            writer.beginObject()

            val id = l.id
            writer.name("id").value(id)

            writer.name("starts_at")
            writeDate(writer, l.startsAt.time, DateFormats.dateFormat())

            writer.endObject()
        }
    }

    companion object

}
