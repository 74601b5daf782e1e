/*
 * The single-document version of the mapper. It reads one Document from the "xod_linked_document"
 * object and matches it against the "attachments" array by attachment id. It copies the matched
 * attachment's file fields onto the document and returns it in a StateHolder, which may hold null.
 */
package app.garvono

import app.documents.DocumentAdapter
import app.homework.AbstractJsonParser
import json.JsonUtils
import app.json.adapters.AttachmentAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.Document

class LinkedDocumentResponseMapper : AbstractJsonParser() {
	public override fun parse(responseJson: JSONObject): ApiResponse {
		// optJSONObject gives null when the key is absent or not an object. In that case no
		// document is parsed and the result carries null.
		val jalreLiaJson = responseJson.optJSONObject(LINKED_DOCUMENT_KEY)
		val attachmentsJson = responseJson.optJSONArray(ATTACHMENTS_KEY)

		val linkedDocument = if (jalreLiaJson != null) {
			GsonBuilder()
					.registerTypeAdapter(Document::class.java, DocumentAdapter())
					.create()
					.fromJson<Document>(jalreLiaJson.toString(), object :
							TypeToken<Document>() {}.type)
		} else null

		val attachments: List<Attachment> = if (!JsonUtils.isNullOrEmpty(attachmentsJson)) {
			GsonBuilder()
					.registerTypeAdapter(Attachment::class.java, AttachmentAdapter())
					.create()
					.fromJson<List<Attachment>>(attachmentsJson.toString(), object : TypeToken<MutableList<Attachment>>() {}.type)
		} else mutableListOf()

		// When linkedDocument is null, every comparison is a Long against null and is false. No
		// attachment is found, so the null document passes straight through to the StateHolder.
		val attachment = attachments.find { it.id.toLong() == linkedDocument?.attachmentId }
		if (attachment != null) {
			// The safe calls are still needed because the compiler cannot link a non-null
			// attachment to a non-null linkedDocument.
			linkedDocument?.filename = (attachment.filename ?: "")
			linkedDocument?.fileType = (attachment.contentType ?: "")
			linkedDocument?.fileUrl = attachment.fileUrl
			linkedDocument?.previewUrl = attachment.previewUrl
		}

		return StateHolder(linkedDocument)
	}

	companion object {
		private const val LINKED_DOCUMENT_KEY = "xod_linked_document"
		private const val ATTACHMENTS_KEY = "attachments"
	}
}
