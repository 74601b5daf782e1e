/*
 * Parses one attachment from the "attachment" key when the type is exactly "regular", and from
 * "submission_attachment" for any other type. When an attachment is found, a missing content type
 * is resolved from the file URL's extension through MimeTypeMap. The attachment is then tagged
 * with the constructor's type. The result is the value of a StateHolder, which is null when the
 * key is absent or not an object.
 */
package app.homework

import app.json.adapters.AttachmentAdapter
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.StateHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Attachment
import java.util.Locale

/**
 * Parses attachment details from a response (either from an assignment attachment details call,
 * or a submission attachment call).
 */
class AttachmentParser(type: String) : AbstractJsonParser() {

    private val attachmentType: String = type

    override fun parse(responseJson: JSONObject): ApiResponse {
        // This comparison is case-sensitive, unlike the kind checks in the assignment parsers, so
        // "Regular" would read "submission_attachment".
        val attachmentObject =
                responseJson.optJSONObject(if (attachmentType == "regular") "attachment" else "submission_attachment")
        var attachment: Attachment? = null
        if (attachmentObject != null) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(Attachment::class.java, AttachmentAdapter())
                    .create()
            attachment = gson.fromJson(attachmentObject.toString(), AttachmentType().type)
        }

        // If an attachment was found but it has no asset content type, but has a file URL extension,
        // resolve it from known mime types.
        if (attachment != null) {
            // Example: a fileUrl of "/uploads/notes.Docx" yields "docx". A URL with no dot, such
            // as "/uploads/README", has a lastDotIndex of -1 and is skipped.
            if (TextUtils.isEmpty(attachment.contentType)) {
                val assetFileUrl = attachment.fileUrl
                if (!TextUtils.isEmpty(assetFileUrl)) {
                    val lastDotIndex = assetFileUrl.lastIndexOf(".")
                    val lastSlashIndex = assetFileUrl.lastIndexOf("/")
                    // A dot that comes before the last slash, as in "/a.b/file", is not treated as
                    // an extension.
                    if (lastDotIndex > -1 && lastDotIndex > lastSlashIndex) {
                        val assetFileUrlExtension = assetFileUrl.substring(lastDotIndex + 1, assetFileUrl.length)
                        if (!TextUtils.isEmpty(assetFileUrlExtension)) {
                            val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(assetFileUrlExtension.lowercase(Locale.UK))
                            // An unknown or unmapped extension leaves contentType empty.
                            if (!TextUtils.isEmpty(mimeTypeFromExtension)) {
                                attachment.contentType = mimeTypeFromExtension
                            }
                        }
                    }
                }
            }
            // Set the attachment's type
            attachment.attachmentType = attachmentType
        }

        // The value stays null when nothing was parsed, so callers must check for null.
        val response = StateHolder()
        response.value = attachment
        return response
    }

    private class AttachmentType : TypeToken<Attachment>()
}
