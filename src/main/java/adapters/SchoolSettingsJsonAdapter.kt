/*
 * Converts SchoolSettings to and from JSON with Gson's streaming reader and writer, mapping two
 * long fields to snake_case keys. A JSON null reads as null, and a null value writes as JSON null.
 */
package adapters

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.SchoolSettings

/**
 * Reads and writes SchoolSettings as {"id", "default_submission_method_id"}, the keys the
 * school_settings object carries; unknown keys are skipped.
 */
class SchoolSettingsJsonAdapter : BaseAdapter<SchoolSettings>() {

    override fun read(reader: JsonReader): SchoolSettings? {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it.
            reader.nextNull()
            return null
        }
        // A key absent from the object leaves whatever create() set for that field.
        val settings = SchoolSettings.create()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> settings.id = readLong(reader)
                "default_submission_method_id" -> settings.defaultSubmissionMethodId = readLong(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return settings
    }

    override fun write(writer: JsonWriter, value: SchoolSettings?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(value.id)
        writer.name("default_submission_method_id").value(value.defaultSubmissionMethodId)
        writer.endObject()
    }
}
