/*
 * Turns a JSON response into a list of Document objects read from the "xod_linked_documents"
 * array. It uses Gson with DocumentAdapter, then parses the "attachments" array with
 * AttachmentAdapter. Each document whose attachmentId matches an attachment id gets that
 * attachment's file name, content type and URLs copied onto it. The list is returned wrapped in an
 * ItemHolder.
 */
package app.garvono

import app.documents.DocumentAdapter
import app.homework.AbstractJsonParser
import json.JsonUtils
import app.json.adapters.AttachmentAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.Document

class JalreLiaResponseMapper : AbstractJsonParser() {
	public override fun parse(responseJson: JSONObject): ApiResponse {
		// optJSONArray gives null when the key is absent or not an array. When
		// JsonUtils.isNullOrEmpty reports the array as null or empty, the code below uses an empty
		// list instead.
		val jalreLiaJson = responseJson.optJSONArray(LINKED_DOCUMENTS_KEY)
		val attachmentsJson = responseJson.optJSONArray(ATTACHMENTS_KEY)

		val jalreLia: MutableList<Document> = if (!JsonUtils.isNullOrEmpty(jalreLiaJson)) {
			GsonBuilder()
					.registerTypeAdapter(Document::class.java, DocumentAdapter())
					.create()
					.fromJson(jalreLiaJson.toString(), object : TypeToken<MutableList<Document>>() {}.type)
		} else mutableListOf()

		val attachments: List<Attachment> = if (!JsonUtils.isNullOrEmpty(attachmentsJson)) {
			GsonBuilder()
					.registerTypeAdapter(Attachment::class.java, AttachmentAdapter())
					.create()
					.fromJson(attachmentsJson.toString(), object : TypeToken<MutableList<Attachment>>() {}.type)
		} else mutableListOf()

		// The attachment id is converted to Long before comparing. Example: a document with
		// attachmentId 5 picks up the first attachment whose id is 5. Documents with no match keep
		// their fields as parsed. Each document scans the whole attachments list.
		jalreLia.forEach { linkedDocument ->
			val attachment = attachments.find { it.id.toLong() == linkedDocument.attachmentId }
			if (attachment != null) {
				// A null filename or content type is stored as an empty string, while both URLs
				// are copied as they are.
				linkedDocument.filename = attachment.filename ?: ""
				linkedDocument.fileType = attachment.contentType ?: ""
				linkedDocument.fileUrl = attachment.fileUrl
				linkedDocument.previewUrl = attachment.previewUrl
			}
		}

		return ItemHolder(jalreLia)
	}

	companion object {
		private const val LINKED_DOCUMENTS_KEY = "xod_linked_documents"
		private const val ATTACHMENTS_KEY = "attachments"
	}
}
