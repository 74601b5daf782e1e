/*
 * Deserializes the "attachments" array into Attachment objects and fills in any missing content
 * type from the file URL's extension using Android's MimeTypeMap. It then tags every attachment
 * with the type given at construction. A missing or empty array yields an empty list rather than
 * null, and the result is an ItemHolder whose items are a copy of that list.
 */
package app.homework

import app.json.adapters.AttachmentAdapter
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.ItemHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Attachment
import java.util.Locale

/**
 * Parses attachment details lists features in assignments.
 */
class AttachmentListParser(private val attachmentType: String) : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val attachments: List<Attachment>
        val attachmentArray = responseJson.optJSONArray("attachments")
        if (attachmentArray != null && attachmentArray.length() > 0) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(Attachment::class.java, AttachmentAdapter())
                    .create()
            // The !! relies on Gson returning a list for the non-empty array checked above.
            attachments = gson.fromJson<List<Attachment>>(attachmentArray.toString(), AttachmentListType().type)!!
        } else {
            attachments = ArrayList()
        }

        // If any attachment is found but it has no asset content type, but has a file URL extension,
        // resolve it from known mime types.
        for (attachment in attachments) {
            // Example: with an empty contentType and a fileUrl of "/files/report.PDF", the last
            // dot comes after the last slash, so the extension "PDF" is lowercased to "pdf" and
            // looked up.
            if (TextUtils.isEmpty(attachment.contentType)) {
                val assetFileUrl = attachment.fileUrl
                if (!TextUtils.isEmpty(assetFileUrl)) {
                    val lastDotIndex = assetFileUrl.lastIndexOf(".")
                    val lastSlashIndex = assetFileUrl.lastIndexOf("/")
                    // The dot must follow the last slash, so a dot in a folder name, as in
                    // "/v1.2/file", is not taken as an extension. A URL ending in a dot gives an
                    // empty extension and is skipped.
                    if (lastDotIndex > -1 && lastDotIndex > lastSlashIndex) {
                        val assetFileUrlExtension = assetFileUrl.substring(lastDotIndex + 1, assetFileUrl.length)
                        if (!TextUtils.isEmpty(assetFileUrlExtension)) {
                            val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(assetFileUrlExtension.lowercase(Locale.UK))
                            // An unknown extension leaves the content type empty; the attachment
                            // type is still set below.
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

        val response = ItemHolder()
        // toList copies the list, so later changes to the parsed list do not reach the response.
        response.items = attachments.toList()
        return response
    }

    private class AttachmentListType : TypeToken<MutableList<Attachment>>()
}
