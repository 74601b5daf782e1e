/*
 * Converts a Notifiable to and from a JSON object with "id" and "name" keys using Gson's streaming
 * reader and writer. read and writeNotifiable use the same keys, so a written value reads back
 * into the same fields.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.Notifiable

class NotifiableJsonAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): Notifiable? {
        val token = reader.peek()

        // A JSON null is consumed in the else branch and read returns null. Any other value must
        // be an object, because beginObject throws on other tokens.
        return if (token != null && reader.peek() != JsonToken.NULL) {
            val notifiable = Notifiable()
            reader.beginObject()

            while (reader.hasNext()) {
                // Keys are matched by name, so their order does not matter. Unknown keys go
                // through skipValue, which keeps the reader on the next name.
                when (reader.nextName()) {
                    "id" -> notifiable.id = readLong(reader)
                    "name" -> notifiable.name = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            notifiable
        } else {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }

            null
        }
    }

    fun writeNotifiable(writer: JsonWriter, notifiable: Notifiable?) {
        if (notifiable != null) {
            writer.beginObject()
            writer.name("id")
            writer.value(notifiable.id)
            writer.name("name")
            writer.value(notifiable.name)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // The cast lets null through, and it is written as JSON null. A value that is not a
        // Notifiable throws ClassCastException.
        writeNotifiable(writer, value as Notifiable?)
    }

    companion object {

    }
}
