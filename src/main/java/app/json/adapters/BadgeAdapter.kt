/*
 * Reads and writes Badge objects as flat JSON objects through Gson's streaming API. Each read
 * starts from Badge.createDefault(), so keys absent from the input keep their default values.
 * writeBadge holds the writing logic and write forwards to it. It writes the same seven keys that
 * read accepts, in a different order that read does not depend on.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.Badge

class BadgeAdapter : BaseAdapter<Badge>() {
    override fun write(writer: JsonWriter, value: Badge?) {
        writeBadge(writer, value)
    }

    override fun read(reader: JsonReader): Badge? {
        // Consuming a JSON null before returning null keeps the reader aligned with the next token
        // of the enclosing structure.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val badge = Badge.createDefault()
        reader.beginObject()
        while (reader.hasNext()) {
            // Unrecognised keys are stepped over with skipValue, including any nested content.
            when (reader.nextName()) {
                "id" -> badge.id = readLong(reader)
                "name" -> badge.name = readNonNullString(reader)
                "icon" -> badge.icon = readNonNullString(reader)
                "color" -> badge.color = readNonNullString(reader)
                "description" -> badge.description = readNonNullString(reader)
                "active" -> badge.isActive = readBoolean(reader)
                "global" -> badge.isGlobal = readBoolean(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return badge
    }

    fun writeBadge(writer: JsonWriter, badge: Badge?) {
        if (badge == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("id").value(badge.id)
        writer.name("name").value(badge.name)
        writer.name("description").value(badge.description)
        writer.name("color").value(badge.color)
        writer.name("icon").value(badge.icon)
        writer.name("active").value(badge.isActive)
        writer.name("global").value(badge.isGlobal)
        writer.endObject()
    }

    companion object
}
