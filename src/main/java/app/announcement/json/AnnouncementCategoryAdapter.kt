/*
 * Converts announcement categories to and from a JSON object with the keys id, name and color,
 * using Gson's streaming reader and writer together with the read helpers inherited from
 * BaseAdapter. A JSON null in the stream becomes a null category, and a null category is written
 * back as JSON null.
 */
package app.announcement.json

import com.priritec.noticeboard.ui.fragments.models.data.AnnouncementCategory

import app.json.adapters.BaseAdapter

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class AnnouncementCategoryAdapter : BaseAdapter<AnnouncementCategory>() {

    override fun read(reader: JsonReader): AnnouncementCategory? {
        var category: AnnouncementCategory? = null
        // Any token other than null is taken as the start of an object, and beginObject throws if
        // it is some other token.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            category = AnnouncementCategory()
            reader.beginObject()
            while (reader.hasNext()) {
                // Keys not listed here are skipped with skipValue, so extra fields in the payload
                // do not break parsing. Keys that are absent leave the defaults of the freshly
                // constructed category.
                when (reader.nextName()) {
                    "id" -> category.id = readLong(reader)
                    "name" -> category.name = readNonNullString(reader)
                    "color" -> category.color = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            // The null token has to be consumed so the reader moves past it, and the method then
            // returns null.
            reader.nextNull()
        }
        return category
    }

    override fun write(writer: JsonWriter, value: AnnouncementCategory?) {
        if (value != null) {
            writer.beginObject()

            writer.name("id").value(value.id)
            writer.name("name").value(value.name)
            writer.name("color").value(value.color)

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    companion object
}
