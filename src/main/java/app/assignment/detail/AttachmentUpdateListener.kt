/*
 * Replaces an attachment in the shared repository's list after an attachment action. Given the old
 * and new attachments, it finds the stored Attachment whose id matches the old one, gives it the
 * new id and lets it consume the new file's data.
 */
package app.assignment.detail

import app.screen.NewHomeworkView
import ui.viewholders2.AttachmentViewHolder.AttachmentCallback
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentUpdateListener(private val view: NewHomeworkView) : AttachmentCallback {

    override fun onAttachmentAction(oldFile: Attachment, newFile: Attachment) {
        if (view.hostView != null) {

            val attachments = view.eventsRepository.attachments
            if (attachments != null && oldFile != null && newFile != null && attachments.isNotEmpty()) {
                for (each in attachments.filterIsInstance<Attachment>()) {
                    // Ids are compared as Long values. The return after the first match means any
                    // later duplicates keep the old id.
                    if (each.id.toLong() == oldFile.id.toLong()) {
                        each.id = newFile.id.toLong()
                        each.consume(newFile)

                        return
                    }
                }
            }
        }
    }
}
