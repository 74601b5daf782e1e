/*
 * Maps a read-status record to and from a JSON object with an integer "entity_id" and a boolean
 * "read". Keys may come in any order, unknown keys are skipped, and any key that is absent leaves
 * the model's default in place.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import models.EntityReadStatus

class EntityReadStatusAdapter : BaseAdapter<EntityReadStatus>() {

    override fun read(reader: JsonReader): EntityReadStatus? {
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            // Consuming the null token keeps the reader in step with the enclosing document when
            // the value is absent.
            if (reader.peek() == JsonToken.NULL) reader.nextNull()
            return null
        }

        val result = EntityReadStatus()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "entity_id" -> {
                    result.entityId = readInteger(reader)
                }
                "read" -> result.read = readBoolean(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return result
    }

    override fun write(writer: JsonWriter, value: EntityReadStatus?) {
        if (value == null) writer.nullValue()
        else {
            val result = value
            // Both keys are written every time, in a fixed order, whatever the record holds.
            writer.beginObject()
            val entityId = result.entityId
            writer.name("entity_id").value(entityId)
            val read = result.read
            writer.name("read").value(read)
            writer.endObject()
        }
    }

    companion object {

    }
}
