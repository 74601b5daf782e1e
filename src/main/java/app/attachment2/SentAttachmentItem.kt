package app.attachment2

import uk.co.pelrevan.android.db.entities.Attachment

/*
 * Sent Attachment Item Class
 */
class SentAttachmentItem(val type: String, val name: String, val emailsSentDate: String, val isSelected: Boolean, val attachment: Attachment)
