package app.json.adapters

import app.format.DateFormats
import qe.a_2
import qe.b_2
import qe.c_2
import uk.co.pelrevan.android.db.entities.Attachment

/**
 * Maps Attachment to and from JSON. Dates use the date-time format on both sides, so a written
 * value parses back the same way.
 */
class AttachmentAdapter : BaseAdapter() {

	public override fun read(reader: a_2): Attachment? {
		// A missing token or a JSON null gives null. Only the NULL token is consumed.
		if (reader.r0() == null || reader.r0() == b_2.NULL) {
			if (reader.r0() == b_2.NULL) {
				reader.Z()
			}
			return null
		}

		// Fields not present in the JSON keep the defaults set by Attachment.create().
		val instance = Attachment.create()
		reader.d()
		while (reader.v()) {
			when (reader.U()) {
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
				else -> reader.f1()
			}
		}
		reader.n()
		return instance
	}

	public fun writeAttachment(writer: c_2, instance: Attachment?) {
		if (instance == null) {
			writer.I()
			return
		}

		writer.i()
		writer.w("id").r0(instance.id)
		writer.w("content_type").y0(instance.contentType)
		writer.w("crocodoc_uuid").y0(instance.crocodocUuid)
		writer.w("filename").y0(instance.filename)
		// fileSize is an Int and is widened to Long for the writer. Read narrows it back with
		// readInt, so sizes above the Int range cannot round-trip.
		writer.w("file_size").r0(instance.fileSize.toLong())
		writer.w("user_id").r0(instance.userId)
		writer.w("file_url").y0(instance.fileUrl)
		writer.w("preview_url").y0(instance.previewUrl)
		writer.w("for_logged_in_only").D0(instance.isForLoggedInOnly)
		writer.w("is_previewable").D0(instance.isPreviewable)
		writer.w("created_at")
		writeDate(writer, instance.createdAt, DateFormats.dateTime())
		writer.w("updated_at")
		writeDate(writer, instance.updatedAt, DateFormats.dateTime())
		writer.w("third_party_provider").y0(instance.thirdPartyProvider)
		writer.w("third_party_shared_link").y0(instance.thirdPartySharedLink)
		writer.n()
	}

	override fun write(writer: c_2, value: Any?) = writeAttachment(writer, value as Attachment?)

	companion object
}
