/*
 * Maps DetentionTemplate to and from a JSON object with two keys, id and description, using Gson's
 * streaming reader and writer plus BaseAdapter helpers. read returns null for a JSON null. write
 * delegates to writeTemplate, which writes JSON null for a null template, so both directions treat
 * null the same way.
 */
package app.detention.json

import app.json.adapters.BaseAdapter
import uk.co.pelrevan.android.models.DetentionTemplate
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class DetentionTemplateJsonAdapter : BaseAdapter<DetentionTemplate>() {
    override fun read(reader: JsonReader): DetentionTemplate? {
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val result = DetentionTemplate()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> {
                    result.id = readLong(reader)
                }
                "description" -> {
                    result.description = readNonNullString(reader)
                }
                else -> {
                    // Any key besides id and description is skipped along with its whole value, so
                    // a template object carrying extra fields still parses.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    fun writeTemplate(writer: JsonWriter, template: DetentionTemplate?) {
        if (template == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id").value(template.id)
        writer.name("description").value(template.description)
        writer.endObject()
    }

    override fun write(writer: JsonWriter, value: DetentionTemplate?) {
        writeTemplate(writer, value)
    }

    companion object
}
