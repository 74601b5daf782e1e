/*
 * Maps a DiscussionComment to and from JSON in which the commentable id and type sit in a nested
 * object rather than at top level. write builds that nested object from two flat fields, and read
 * takes it apart again, so both sides must agree on the inner keys id and type. The other fields
 * pass through the BaseAdapter helpers for dates and id lists. read fills an instance from
 * create(), and any key missing from the input keeps that default.
 */
package app.json.adapters

import uk.co.pelrevan.android.db.entities.DiscussionComment
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class DiscussionCommentAdapter : BaseAdapter<DiscussionComment>() {
    override fun write(writer: JsonWriter, item: DiscussionComment?) {
        // A null comment becomes a JSON null, which read turns back into null.
        if (item != null) {
            writer.beginObject()
            writer.name("id").value(item.id)
            writer.name("message").value(item.message)
            writer.name("created_at")
            writeDate(writer, item.createdAtInternal, DateFormats.defaultFormat())
            // The commentable id and type are nested in their own object
            writer.name("commentable")
            writer.beginObject()
            writer.name("id").value(item.commentableId)
            writer.name("type").value(item.commentableType)
            writer.endObject()
            writer.name("user_id").value(item.userId)
            writer.name("attachment_ids")
            writeLongList(writer, item.getAttachmentIds())
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun read(reader: JsonReader): DiscussionComment? {
        // A JSON null is consumed so the enclosing array or object can continue, and then no
        // comment is returned.
        return if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            null
        } else {
            val result = DiscussionComment.create()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> result.id = readLong(reader)
                    "created_at" -> result.createdAtInternal = readDate(reader, DateFormats.defaultFormat())
                    "user_id" -> result.userId = readLong(reader)
                    "message" -> result.message = readNonNullString(reader)
                    "attachment_ids" -> result.setAttachmentIds(readLongList(reader))
                    "commentable" -> {
                        // These defaults apply when commentable is null or lacks a key. A null
                        // commentable still overwrites both fields with 0 and an empty string
                        // instead of leaving the create() values.
                        var tableId: Long = 0
                        var tableName = ""
                        // Only an object or a null is expected here, because Gson's nextNull
                        // throws for any other token, such as a bare number.
                        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject()
                            while (reader.hasNext()) {
                                // Unknown inner keys are skipped, so the nested object may carry
                                // extra fields.
                                when (reader.nextName()) {
                                    "id" -> tableId = readLong(reader)
                                    "type" -> tableName = readNonNullString(reader)
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                        } else {
                            reader.nextNull()
                        }
                        result.commentableId = tableId
                        result.commentableType = tableName
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            result
        }
    }
}
