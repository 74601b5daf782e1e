package app.attachment

import android.view.View
import app.download2.RequestManager
import app.download2.UrlAttachmentTask
import uk.co.pelrevan.android.db.entities.Attachment

/**
 * Fetches an attachment's file again for the data access id, as the screens' download does
 * (a UrlAttachmentTask through the RequestManager), asking again even when a result is cached.
 */
class AttachmentNameRefreshAction(view: View, private val dataAccessId: Long) {

    private var attachment: Attachment? = null

    fun setAttachment(attachment: Attachment) {
        this.attachment = attachment
    }

    fun execute() {
        val attachment = attachment ?: return
        RequestManager.instance.enqueue(UrlAttachmentTask(dataAccessId, attachment.id.toString(), attachment.fileUrl), true)
    }
}
