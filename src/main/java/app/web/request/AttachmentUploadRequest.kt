/*
 * Uploads an attachment as a multipart POST to the server's attachments endpoint. The upload
 * either streams a file from a content Uri or gives the server a third-party download URL instead.
 * createRequest builds a fixed run of attachment[...] text fields, then adds one last part chosen
 * by whether thirdPartyUrl is empty. Both progress callbacks go straight to postMultipart. With no
 * token, nothing is sent and null is returned.
 */
package app.web.request

import android.net.Uri
import android.text.TextUtils
import app.web.FormFilePart
import app.web.FormTextPart
import app.web.WebInteractor
import app.web.WebResponse
import java.util.AbstractMap
import java.util.ArrayList
import uk.co.pelrevan.android.models.Server

class AttachmentUploadRequest(server: Server,
                              isBackgroundActivity: Boolean,
                              private val attachmentUri: Uri,
                              private val fileName: String,
                              private val fileType: String,
                              private val fileSize: Int,
                              private val thirdPartyUrl: String,
                              private val successCallback: WebInteractor.ProgressListener?,
                              private val errorCallback: WebInteractor.ProgressListener2?) : ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return token?.let {
            val requestHeaders = arrayListOf<Pair<String, String>>()
            addAuthHeaders(it, requestHeaders)

            val serverName = server.server

            val multiPartData = ArrayList<WebInteractor.FormPart>()

            // Each part gets a fresh header list; reassigning rather than clearing means a later
            // add can never change the headers of a part already built.
            var headers = arrayListOf<AbstractMap.SimpleEntry<String, String>>()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[content_type]\""))
            // Twelve text fields are always sent: filename carries fileName, for_logged_in_only is
            // the string false, and the other ten carry the literal text null, not an empty value.
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[file_url]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[preview_url]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[created_at]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[updated_at]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[third_party_token]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[user_id]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[attachable_id]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[attachable_type]\""))
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[filename]\""))
            multiPartData.add(FormTextPart(headers, fileName))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[file_size]\""))
            // file_size is sent as the text null here; the fileSize field only reaches the file
            // part below.
            multiPartData.add(FormTextPart(headers, "null"))
            headers = arrayListOf()
            headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[for_logged_in_only]\""))
            multiPartData.add(FormTextPart(headers, "false"))

            // TextUtils.isEmpty treats null and empty alike, so an empty thirdPartyUrl means a
            // direct file upload; any other value sends the URL as a field and no file bytes at
            // all.
            if (TextUtils.isEmpty(thirdPartyUrl)) {
                headers = arrayListOf()
                // The file part's disposition names both the form field and the filename given for
                // the uploaded bytes.
                headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[file]\"; filename=\"$fileName\""))
                // Content-Type is added only for a non-empty fileType; with an empty one the part
                // carries just the disposition header.
                if (!TextUtils.isEmpty(fileType))
                    headers.add(AbstractMap.SimpleEntry("Content-Type", fileType))
                multiPartData.add(FormFilePart(headers, attachmentUri, fileSize))
            } else {
                headers = arrayListOf()
                headers.add(AbstractMap.SimpleEntry("Content-Disposition", "form-data; name=\"attachment[third_party_download_url]\""))
                multiPartData.add(FormTextPart(headers, thirdPartyUrl))
            }

            // Either callback may be null and is passed through unchanged; requestHeaders holds
            // only what addAuthHeaders put there.
            interactor.postMultipart("https://$serverName/api/attachments",
                    multiPartData,
                    requestHeaders,
                    successCallback,
                    errorCallback)
        }
    }
}
