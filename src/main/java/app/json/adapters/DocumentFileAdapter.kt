/*
 * Serializes DocumentFile entries, whose fields describe both files and directories, to and from
 * JSON objects. read walks the keys in any order into an entity from createEmpty and skips any it
 * does not know. write emits the same keys in its own order. Several JSON keys differ from the
 * property names: name holds filename, url holds fileUrl and size holds fileSize. A renamed key
 * therefore has to change on both sides.
 */
package app.json.adapters

import uk.co.pelrevan.android.db.entities.DocumentFile
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal class DocumentFileAdapter : BaseAdapter<DocumentFile>() {
    override fun read(reader: JsonReader): DocumentFile? {
        // A JSON null is consumed and yields no entity, leaving the reader at the next value.
        return if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            null
        } else {
            val result = DocumentFile.createEmpty()
            reader.beginObject()
            while (reader.hasNext()) {
                // size is read as a double, so an input of 2048 is stored as 2048.0. Both dates
                // use the same default format that write passes to writeDate.
                when (reader.nextName()) {
                    "id" -> result.id = readLong(reader)
                    "parent_id" -> result.parentId = readLong(reader)
                    "name" -> result.filename = readNonNullString(reader)
                    "content_type" -> result.contentType = readNonNullString(reader)
                    "url" -> result.fileUrl = readNonNullString(reader)
                    "preview_url" -> result.previewUrl = readNonNullString(reader)
                    "size" -> result.fileSize = readDouble(reader)
                    "directory" -> result.isDirectory = readBoolean(reader)
                    "is_link" -> result.isLink = readBoolean(reader)
                    "for_logged_in_only" -> result.isForLoggedInOnly = readBoolean(reader)
                    "child_ids" -> result.setChildIds(readLongList(reader))
                    "created_at" -> result.createdAt = readDate(reader, DateFormats.defaultFormat())
                    "deleted_at" -> result.deletedAt = readDate(reader, DateFormats.defaultFormat())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            result
        }
    }

    /**
     * Declares the IOException that JsonWriter calls can raise, so callers compiled from Java see
     * it.
     */
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, item: DocumentFile?) {
        // A null entity is written as JSON null, matching what read treats as absent.
        if (item != null) {
            writer.beginObject()
            writer.name("id").value(item.id)
            writer.name("url").value(item.fileUrl)
            writer.name("preview_url").value(item.previewUrl)
            writer.name("parent_id").value(item.parentId)
            writer.name("directory").value(item.isDirectory)
            // Both dates go through writeDate with the default format, which is the format read
            // gives to readDate.
            writer.name("deleted_at")
            writeDate(writer, item.deletedAt, DateFormats.defaultFormat())
            writer.name("created_at")
            writeDate(writer, item.createdAt, DateFormats.defaultFormat())
            writer.name("content_type").value(item.contentType)
            writer.name("size").value(item.fileSize)
            writer.name("child_ids")
            writeLongList(writer, item.childIds)
            writer.name("for_logged_in_only").value(item.isForLoggedInOnly)
            writer.name("name").value(item.filename)
            writer.name("is_link").value(item.isLink)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }
}
