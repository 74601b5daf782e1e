/*
 * Gathers an attachment's name, size, MIME type and URL, either from the app's own document
 * database or from the content resolver, then checks them against a size cap and two MIME lists.
 * Only an accepted file is reported to the progress listener, and the outcome is returned as a
 * FileValidationResult.
 */
package app.ui.messages

import android.net.Uri
import android.provider.OpenableColumns
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.User

/**
 * Checks an attachment's size and MIME type and reports its details when it is accepted.
 */
class AttachmentValidator : FileUploader {
    override fun upload(
        background: BackgroundContext,
        user: User,
        attachmentUri: Uri,
        listener: UploadProgressListener?
    ): FileValidationResult {
        var attachmentName: String? = null
        var attachmentSize = 0
        val attachmentType: String?
        val attachmentUrl: String?

        if (attachmentUri.authority == "uk.co.pelrevan.android.provider") {
            // Documents from the app's own provider are looked up by the numeric last path segment
            // in the user's database; a missing or non-numeric segment becomes id 0.
            val docDao = background.databaseFor(user.id).documentDao()
            val docId = attachmentUri.lastPathSegment?.toLongOrNull() ?: 0L
            val docFile = docDao.replace(docId)
            attachmentName = docFile?.filename
            // A missing record leaves name, type and URL null and size 0.
            attachmentSize = docFile?.fileSize?.toInt() ?: 0
            attachmentType = docFile?.contentType
            attachmentUrl = docFile?.fileUrl
        } else {
            // Only name and size are requested, so the cursor reads them at columns 0 and 1.
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
            try {
                background.context.contentResolver.query(attachmentUri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        attachmentName = cursor.getString(0)
                        attachmentSize = cursor.getInt(1)
                    }
                }
            } catch (e: Exception) {
                // A failed query is only logged; name and size keep their defaults of null and 0.
                e.printStackTrace()
            }
            attachmentType = background.context.contentResolver.getType(attachmentUri)
            attachmentUrl = null
        }

        // Unsupported is the default, so a null type, a blocked type or an image outside
        // IMAGE_MIME_TYPES all end here; for example image/webp starts with image/ but is not
        // listed and is rejected, while application/pdf passes.
        var validatorResult = FileValidationResult.UNSUPPORTED_FILE_TYPE
        // The cap is 100 MiB, 104857600 bytes, and the size check comes first, so an oversized
        // file is FILE_TOO_BIG whatever its type.
        if (attachmentSize <= 100 * 1024 * 1024) {
            if (attachmentType != null && !BLOCKED_MIME_TYPES.contains(attachmentType)) {
                val isImage = attachmentType.startsWith("image/")
                if (!isImage || IMAGE_MIME_TYPES.contains(attachmentType)) {
                    validatorResult = FileValidationResult.VALID
                    listener?.onProgress(attachmentName, attachmentType, attachmentSize, attachmentUrl)
                }
            }
        } else {
            validatorResult = FileValidationResult.FILE_TOO_BIG
        }
        return validatorResult
    }

    companion object {
        private val BLOCKED_MIME_TYPES = listOf(
            "application/vnd.ms-access",
            "audio/adpcm",
            "application/x-msdos-program",
            "application/octet-stream",
            "application/x-apple-diskimage",
            "application/x-rpm",
            "application/vnd.ms-htmlhelp",
            "image/x-apx",
            "application/cmd",
            "application/x-com",
            "application/x-csh",
            "application/x-ms-dos-executable",
            "application/x-msdownload",
            "application/x-internet-signup",
            "application/x-debian-package",
            "application/x-msi",
            "image/msp",
            "application/x-vbe",
            "application/x-vbs"
        )
        private val IMAGE_MIME_TYPES = listOf("image/jpeg", "image/png", "image/gif")
    }
}
