/*
 * Converts KudosLookup entities to and from JSON objects for Gson. read starts from
 * KudosLookup.createDefault(), overwrites the six mapped fields it finds by name and skips the
 * rest, so missing keys leave the defaults in place. writeLookup writes the same six keys back, or
 * a JSON null for a null lookup. write casts its untyped value and delegates to writeLookup.
 */
package app.student.json

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.KudosLookup

class KudosLookupTypeAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): KudosLookup? {
        // A JSON null token is consumed and yields null rather than an entity.
        return if (reader.peek() == null || reader.peek() === JsonToken.NULL) {
            if (reader.peek() === JsonToken.NULL) reader.nextNull()
            null
        } else {
            val entity = KudosLookup.createDefault()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "id" -> entity.id = readLong(reader)
                    "school_id" -> entity.schoolId = readLong(reader)
                    "lookup_type" -> entity.lookupType = readNonNullString(reader)
                    "description" -> entity.description = readNonNullString(reader)
                    "positive" -> entity.isPositive = readBoolean(reader)
                    "code" -> entity.code = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            entity
        }
    }

    fun writeLookup(writer: JsonWriter, lookup: KudosLookup?) {
        if (lookup == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("id").value(lookup.id)
            writer.name("school_id").value(lookup.schoolId)
            writer.name("lookup_type").value(lookup.lookupType)
            writer.name("description").value(lookup.description)
            writer.name("positive").value(lookup.isPositive)
            writer.name("code").value(lookup.code)
            writer.endObject()
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        writeLookup(out, value as KudosLookup?)
    }

    companion object
}
