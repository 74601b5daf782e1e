/*
 * Decodes the "document_files" array into DocumentFile objects with DocumentFileAdapter and
 * returns them in an ItemHolder. A missing contentType is filled in by looking up the file URL's
 * extension in Android's MimeTypeMap. A missing or empty array gives an empty list. Files whose
 * type cannot be worked out keep the empty contentType they were decoded with.
 */
package app.homework

import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.json.adapters.DocumentFileAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.DocumentFile

class DocumentFilesResponse : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val files: List<DocumentFile>
        val documentFileJson = responseJson.optJSONArray("document_files")

        //region parse
        if (documentFileJson != null && documentFileJson.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(DocumentFile::class.java, DocumentFileAdapter())
            val gson = gsonBuilder.create()

            val type = DocumentFileListTypeToken().type
            files = gson.fromJson(documentFileJson.toString(), type)

            // if document file doesn't have content type field bind it from
            // file url
            for (file in files) {
                // Only files without a content type are touched, so a type supplied by the
                // response is never replaced.
                if (TextUtils.isEmpty(file.contentType)) {
                    val url = file.fileUrl
                    if (!TextUtils.isEmpty(url)) {
                        // The extension must follow the last '.', and that dot must come after the
                        // last '/'. So "files/report.pdf" gives "pdf", "files/v1.2/report" is
                        // skipped because its only dot lies in a directory name, and
                        // "files/report." yields an empty extension and is skipped too.
                        var givenUriEndIndex = url!!.lastIndexOf(".")
                        val start = url.lastIndexOf("/")
                        if (givenUriEndIndex > -1 && givenUriEndIndex > start) {
                            val extension = url.substring(givenUriEndIndex + 1)
                            if (!TextUtils.isEmpty(extension)) {
                                val mimeType = MimeTypeMap
                                    .getSingleton()
                                    .getMimeTypeFromExtension(extension)
                                // When MimeTypeMap has no entry for the extension it returns null,
                                // and contentType is left as it was.
                                if (!TextUtils.isEmpty(mimeType)) {
                                    file.contentType = mimeType
                                }
                            }
                        }
                    }
                }
            }
        } else {
            files = ArrayList()
        }
        //endregion

        val itemHolder = ItemHolder()
        itemHolder.items = files.toMutableList()
        return itemHolder
    }

    //region class type tokens
    private class DocumentFileListTypeToken : TypeToken<MutableList<DocumentFile>?>()
    //endregion
}
