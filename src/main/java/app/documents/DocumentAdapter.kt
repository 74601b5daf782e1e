/*
 * Reads and writes a linked document as a flat JSON object with seven known keys. Reading stops at
 * a JSON null and returns null. Keys it does not know are skipped, so the adapter reads any other
 * field the server sends without failing. Writing emits the same seven keys, and the same date
 * format is used in both directions.
 */
package app.documents

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.Document

/**
 * Maps a linked document (xod_linked_documents) to and from JSON. The file details (name, type,
 * URLs) are not part of it: the response mappers copy them from the matching attachment.
 */
class DocumentAdapter : BaseAdapter<Any?>() {

	public override fun read(reader: JsonReader): Document? {
		if (reader.peek() == JsonToken.NULL) {
			// The null token must be consumed here, or the reader would still sit on it for the
			// caller.
			reader.nextNull()
			return null
		}

		val instance = Document()
		reader.beginObject()
		while (reader.hasNext()) {
			// Keys may come in any order. A key that is absent leaves that field at its Document
			// default.
			when (reader.nextName()) {
				"id" -> instance.id = readLong(reader)
				"summary" -> instance.summary = readNonNullString(reader)
				"document_type_id" -> instance.documentTypeId = readLong(reader)
				"document_type_name" -> instance.documentTypeName = readNonNullString(reader)
				"emails_sent_at" -> instance.emailsSentAt = readDate(reader, DateFormats.dateTime())
				"seen_by_parents" -> instance.seenByParents = readBoolean(reader)
				"attachment_id" -> instance.attachmentId = readLong(reader)
				else -> reader.skipValue()
			}
		}
		// Closes the object only after the loop has used up every name, including skipped ones.
		reader.endObject()
		return instance
	}

	override fun write(writer: JsonWriter, value: Any?) {
		val instance = value as Document?
		if (instance == null) {
			writer.nullValue()
			return
		}

		writer.beginObject()
		writer.name("id").value(instance.id)
		writer.name("summary").value(instance.summary)
		writer.name("document_type_id").value(instance.documentTypeId)
		writer.name("document_type_name").value(instance.documentTypeName)
		writer.name("emails_sent_at")
		// Uses the same date-time format as read, so a written document reads back to the same
		// time.
		writeDate(writer, instance.emailsSentAt, DateFormats.dateTime())
		writer.name("seen_by_parents").value(instance.seenByParents)
		writer.name("attachment_id").value(instance.attachmentId)
		writer.endObject()
	}
}
