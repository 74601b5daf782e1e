/*
 * Converts a premium feature to and from a JSON object with a long "id", a string "name" and a
 * boolean "live", which maps to isLive. Reading accepts keys in any order and skips unknown ones,
 * while writing always emits all three keys in a fixed order.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.PremiumFeature

class PremiumFeatureAdapter : BaseAdapter<PremiumFeature>() {

    override fun read(reader: JsonReader): PremiumFeature? {
        // A JSON null is consumed before returning null, so the reader stays aligned with the
        // surrounding array or object.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) reader.nextNull()
            return null
        }

        val result = PremiumFeature()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> result.id = readLong(reader)
                "name" -> result.name = readNonNullString(reader)
                "live" -> result.isLive = readBoolean(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return result
    }

    override fun write(writer: JsonWriter, value: PremiumFeature?) {
        if (value == null) writer.nullValue()
        else {
            val result = value
            // Writing every key, defaults included, lets the output be read back by the read
            // method above without losing fields.
            writer.beginObject()
            val id = result.id
            writer.name("id").value(id)
            val name = result.name
            writer.name("name").value(name)
            val live = result.isLive
            writer.name("live").value(live)
            writer.endObject()
        }
    }

    companion object {

    }
}
