/*
 * Fetches the document file list with a GET on the document_files endpoint, optionally narrowed by
 * the folder and user in a FolderSelection. execute first builds the header list from the stored
 * token. It then turns the filter fields into form parameters and encodes them into a query
 * string, which it appends only when that string is non-empty. The finished URI goes to the
 * WebInteractor.
 */
package app.web.request

import android.text.TextUtils
import app.model2.FolderSelection
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList

class DocumentFileList(server: Server, backgroundActivity: Boolean, private val query: FolderSelection?)
    : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // With no token nothing is sent and the caller gets null.
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        addAuthHeaders(authToken, headers)

        val server = server
        val stringBuilder = StringBuilder()

        if (query != null) {
            val formParams = LinkedList<SimpleEntry<String, Any>>()
            val folder: DocumentFile? = query.folder
            // A missing folder, or one whose id is 0 or below, sends no parent_id. For example,
            // folder id 0 lists files without a parent filter.
            if (folder != null && folder.id > 0) {
                formParams.add(SimpleEntry("parent_id", folder.id))
            }
            // A userId of 0 means no user filter.
            if (query.userId != 0L) {
                formParams.add(SimpleEntry("user_id", query.userId))
            }
            try {
                val formData = FormEncoder().encode(formParams)
                stringBuilder.append(formData)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }

        var uri = "https://${server.server}/api/document_files"

        if (!TextUtils.isEmpty(stringBuilder)) {
            uri = "$uri?$stringBuilder"
        }

        return webInteractor.get(uri, headers)
    }
}
