/*
 * Converts a WebLink to and from the API's JSON object with Gson's streaming reader and writer.
 * read fills a WebLink from WebLink.create() key by key. writeWebLink emits the same six keys, so
 * a written link reads back into the same fields. Both date keys use DateFormats.apiFormat() when
 * reading and when writing.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.WebLink

class WebLinkJsonAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): WebLink? {
        val token = reader.peek()

        // A JSON null is consumed in the else branch and read returns null. Any other value must
        // be an object, because beginObject throws on other tokens.
        return if (token != null && reader.peek() != JsonToken.NULL) {
            val link = WebLink.create()
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> link.id = readLong(reader)
                    "url" -> link.url = readNonNullString(reader)
                    "title" -> link.title = readNonNullString(reader)
                    "thumb_url" -> link.preview = readNonNullString(reader)
                    "created_at" -> link.createdAt = readDate(reader, DateFormats.apiFormat())
                    "updated_at" -> link.updatedAt = readDate(reader, DateFormats.apiFormat())
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            link
        } else {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }

            null
        }
    }

    /**
     * preview is written under "thumb_url", the same key that read maps back to preview. A null
     * link is written as a JSON null.
     */
    fun writeWebLink(writer: JsonWriter, link: WebLink?) {
        if (link != null) {
            writer.beginObject()
            writer.name("id")
            writer.value(link.id)
            writer.name("url")
            writer.value(link.url)
            writer.name("title")
            writer.value(link.title)
            writer.name("thumb_url")
            writer.value(link.preview)
            writer.name("created_at")
            writeDate(writer, link.createdAt, DateFormats.apiFormat())
            writer.name("updated_at")
            writeDate(writer, link.updatedAt, DateFormats.apiFormat())
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // The cast lets null through, and it is written as JSON null. A value that is not a
        // WebLink throws ClassCastException.
        writeWebLink(writer, value as WebLink?)
    }

    companion object {

    }
}
