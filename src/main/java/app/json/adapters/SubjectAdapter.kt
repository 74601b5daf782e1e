/*
 * Reads and writes Subject objects as JSON with id, name and school_private_info_id keys, using
 * Gson's streaming reader and writer. write forwards to writeSubject, and read starts from
 * Subject.createDefault(), so absent keys keep their default values.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.Subject

class SubjectAdapter : BaseAdapter<Subject>() {
    override fun write(writer: JsonWriter, value: Subject?) {
        writeSubject(writer, value)
    }

    override fun read(reader: JsonReader): Subject? {
        // A JSON null is consumed and returned as a null Subject, leaving the reader on the next
        // token.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val subject = Subject.createDefault()
        reader.beginObject()
        while (reader.hasNext()) {
            // Other keys are skipped with skipValue, so additional fields in the input are
            // ignored.
            when (reader.nextName()) {
                "id" -> subject.id = readLong(reader)
                "name" -> subject.name = readNonNullString(reader)
                "school_private_info_id" -> subject.schoolPrivateInfoId = readLong(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return subject
    }

    fun writeSubject(writer: JsonWriter, subject: Subject?) {
        if (subject == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("id").value(subject.id)
        writer.name("name").value(subject.name)
        writer.name("school_private_info_id").value(subject.schoolPrivateInfoId)
        writer.endObject()
    }

    companion object
}
