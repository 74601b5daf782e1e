/*
 * Click handler that asks the document details view model to retry one attachment, passing its id
 * and its type, with "regular" used when the attachment has no type.
 */
package app.documents.ui

import android.view.View
import app.documents4.DocumentDetailsContract
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentRetryClickListener(private val fragment: DocumentDetailsContract, private val attachment: Attachment) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.retryAttachment(
            attachment.id,
            attachment.attachmentType ?: "regular",
            false
        )
    }
}
