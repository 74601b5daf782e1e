/*
 * Uploads a submission attachment as a multipart form with authorization headers. It either links
 * a third-party URL or sends the local file found at attachmentUri. execute builds text parts for
 * every submission_attachment field, then one final part chosen by thirdPartyUrl, and hands the
 * parts to WebInteractor.upload along with both listeners. It returns null without uploading when
 * no token is set.
 */
package app.web.request

import android.net.Uri
import android.text.TextUtils
import java.util.AbstractMap.SimpleEntry
import app.web.FormFilePart
import app.web.FormTextPart
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class SubmissionAttachmentUpload(
    server: Server,
    backgroundActivity: Boolean,
    private val attachmentUri: Uri,
    private val submissionId: Long,
    private val fileName: String,
    private val contentType: String?,
    private val fileSize: Int,
    private val thirdPartyUrl: String?,
    private val progressListener: WebInteractor.ProgressListener?,
    private val completionListener: WebInteractor.ProgressListener2?
) : ApiRequest(
    server,
    backgroundActivity
) {

    /**
     * Each text part carries its own Content-Disposition header, which wraps the field name in
     * submission_attachment[...]; for example, "filename" becomes submission_attachment[filename].
     * The part's value is the given text.
     */
    private fun addTextPart(
        parts: MutableList<WebInteractor.FormPart>,
        name: String,
        value: String
    ) {
        val headers = mutableListOf<SimpleEntry<String, String>>()
        headers.add(
            SimpleEntry(
                "Content-Disposition",
                "form-data; name=\"submission_attachment[$name]\""
            )
        )
        parts.add(FormTextPart(headers, value))
    }

    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null
        val headers = mutableListOf<SimpleEntry<String, String>>()
        addAuthHeaders(authToken, headers)
        // The part order matters only as the order the form fields are sent: fixed fields first,
        // then the link or the file.
        val fileParts: MutableList<WebInteractor.FormPart> = mutableListOf()
        // These fields are sent as the literal text "null", not left out.
        addTextPart(fileParts, "content_type", "null")
        addTextPart(fileParts, "file_url", "null")
        addTextPart(fileParts, "preview_url", "null")
        addTextPart(fileParts, "created_at", "null")
        addTextPart(fileParts, "updated_at", "null")
        addTextPart(
            fileParts,
            "third_party_token",
            "null"
        )
        addTextPart(fileParts, "user_id", "null")
        addTextPart(fileParts, "attachable_id", "null")
        addTextPart(fileParts, "attachable_type", "null")
        // fileName is sent both as this text field and as the filename in the file part's
        // Content-Disposition.
        addTextPart(fileParts, "filename", fileName)
        addTextPart(
            fileParts,
            "submission_composite_id",
            submissionId.toString()
        )
        // The size field is sent as "null" here; fileSize is passed only to the file part.
        addTextPart(fileParts, "file_size", "null")
        // for_logged_in_only is always sent as the text "false".
        addTextPart(fileParts, "for_logged_in_only", "false")

        // Either link a third-party file or upload the local one.
        if (!thirdPartyUrl.isNullOrEmpty()) {
            // In this branch no file part is added, so attachmentUri, contentType and fileSize are
            // not used.
            addTextPart(
                fileParts,
                "third_party_download_url",
                thirdPartyUrl
            )
        } else {
            // The file part has its own header list, separate from the request headers built
            // above.
            val fileHeaders = mutableListOf<SimpleEntry<String, String>>()
            fileHeaders.add(
                SimpleEntry(
                    "Content-Disposition",
                    "form-data; name=\"submission_attachment[file]\"; filename=\"$fileName\""
                )
            )

            // The Content-Type header is added only when contentType is non-null and non-empty,
            // which is why the !! below cannot throw.
            if (!TextUtils.isEmpty(contentType)) {
                fileHeaders.add(
                    SimpleEntry(
                        "Content-Type",
                        contentType!!
                    )
                )
            }
            // The file part takes the URI and the stated fileSize; reading the bytes is left to
            // WebInteractor.
            fileParts.add(FormFilePart(fileHeaders, attachmentUri, fileSize))
        }

        // progressListener and completionListener are passed through unchanged, and either may be
        // null.
        return webInteractor.upload(
            "https://${server.server}/api/submission_attachments",
            fileParts,
            headers,
            progressListener,
            completionListener
        )
    }
}
