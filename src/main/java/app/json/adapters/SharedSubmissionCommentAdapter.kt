/*
 * Converts SharedSubmissionComment values to and from JSON objects holding an id, a text and an
 * array of attachment ids. Reads start from SharedSubmissionComment.create(), and unknown keys are
 * skipped with skipValue.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.SharedSubmissionComment

class SharedSubmissionCommentAdapter : BaseAdapter<SharedSubmissionComment>() {
    override fun write(writer: JsonWriter, value: SharedSubmissionComment?) {
        writeComment(writer, value)
    }

    override fun read(reader: JsonReader): SharedSubmissionComment? {
        // A JSON null is consumed and mapped to a null comment, leaving the reader on the next
        // token.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val comment = SharedSubmissionComment.create()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> comment.id = readLong(reader)
                "text" -> comment.text = readNonNullString(reader)
                "attachment_ids" -> comment.setAttachmentIds(readLongList(reader))
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return comment
    }

    fun writeComment(writer: JsonWriter, comment: SharedSubmissionComment?) {
        if (comment == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("id").value(comment.id)
        writer.name("text").value(comment.text)
        // writeLongList writes only the array value, so it must follow this name. On reading, the
        // same list comes back through readLongList and setAttachmentIds.
        writer.name("attachment_ids")
        writeLongList(writer, comment.attachmentIds)
        writer.endObject()
    }

    companion object
}
