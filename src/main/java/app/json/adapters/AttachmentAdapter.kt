/*
 * Maps Attachment entities to and from JSON with Gson's streaming API. read fills a default
 * Attachment from a JSON object, and writeAttachment emits the same fourteen keys, so that its
 * output can be read back. write is the untyped entry point, which casts to Attachment and then
 * delegates.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentAdapter : BaseAdapter<Any?>() {

	public override fun read(reader: JsonReader): Attachment? {
		// Consuming a JSON null leaves the reader positioned after it before null is returned.
		if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()
			}
			return null
		}

		// Fields whose keys are missing keep their createDefault values, and unknown keys are
		// skipped below.
		val instance = Attachment.createDefault()
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.nextName()) {
				"id" -> instance.id = readLong(reader)
				"content_type" -> instance.contentType = readNonNullString(reader)
				"crocodoc_uuid" -> instance.crocodocUuid = readNonNullString(reader)
				"filename" -> instance.filename = readNonNullString(reader)
				"file_size" -> instance.fileSize = readInt(reader)
				"user_id" -> instance.userId = readLong(reader)
				"file_url" -> instance.fileUrl = readNonNullString(reader)
				"preview_url" -> instance.previewUrl = readNonNullString(reader)
				"for_logged_in_only" -> instance.isForLoggedInOnly = readBoolean(reader)
				"is_previewable" -> instance.isPreviewable = readBoolean(reader)
				"created_at" -> instance.createdAt = readDate(reader, DateFormats.dateTime())
				"updated_at" -> instance.updatedAt = readDate(reader, DateFormats.dateTime())
				"third_party_provider" -> instance.thirdPartyProvider = readNonNullString(reader)
				"third_party_shared_link" -> instance.thirdPartySharedLink = readNonNullString(reader)
				else -> reader.skipValue()
			}
		}
		reader.endObject()
		return instance
	}

	public fun writeAttachment(writer: JsonWriter, instance: Attachment?) {
		if (instance == null) {
			writer.nullValue()
			return
		}

		writer.beginObject()
		writer.name("id").value(instance.id)
		writer.name("content_type").value(instance.contentType)
		writer.name("crocodoc_uuid").value(instance.crocodocUuid)
		writer.name("filename").value(instance.filename)
		// fileSize is read with readInt and written widened to Long; the JSON number is the same
		// either way.
		writer.name("file_size").value(instance.fileSize.toLong())
		writer.name("user_id").value(instance.userId)
		writer.name("file_url").value(instance.fileUrl)
		writer.name("preview_url").value(instance.previewUrl)
		writer.name("for_logged_in_only").value(instance.isForLoggedInOnly)
		writer.name("is_previewable").value(instance.isPreviewable)
		writer.name("created_at")
		// Both timestamps use DateFormats.dateTime(), as read does, so the written text parses
		// back.
		writeDate(writer, instance.createdAt, DateFormats.dateTime())
		writer.name("updated_at")
		writeDate(writer, instance.updatedAt, DateFormats.dateTime())
		writer.name("third_party_provider").value(instance.thirdPartyProvider)
		writer.name("third_party_shared_link").value(instance.thirdPartySharedLink)
		writer.endObject()
	}

	/**
	 * Any value that is not an Attachment or null fails the cast with ClassCastException.
	 */
	override fun write(writer: JsonWriter, value: Any?) = writeAttachment(writer, value as Attachment?)

	companion object
}
