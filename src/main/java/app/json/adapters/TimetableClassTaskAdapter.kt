/*
 * Converts a timetable class task between a TimetableClassTask and a JSON object with id, title
 * and type keys, starting reads from the model's default and skipping unknown keys.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.TimetableClassTask

class TimetableClassTaskAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): TimetableClassTask? {
        var classTask: TimetableClassTask? = null

        // A JSON null is consumed and returns null; keys missing from the object keep the
        // default's values.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        } else {
            classTask = TimetableClassTask.createDefault()
            reader.beginObject()

            while (reader.hasNext()) {
                // The JSON key type is stored as taskType, and write maps it back to type, so the
                // rename does not show in the JSON.
                when (reader.nextName()) {
                    "id" -> classTask.id = readLong(reader)
                    "title" -> classTask.title = readNonNullString(reader)
                    "type" -> classTask.taskType = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        }

        return classTask
    }

    fun writeTimetableClassTask(writer: JsonWriter, classTask: TimetableClassTask?) {
        if (classTask != null) {
            writer.beginObject()
            writer.name("id").value(classTask.id)
            writer.name("title").value(classTask.title)
            writer.name("type").value(classTask.taskType)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // Casting throws ClassCastException if the value is not a TimetableClassTask.
        writeTimetableClassTask(writer, value as TimetableClassTask?)
    }

    companion object

}
