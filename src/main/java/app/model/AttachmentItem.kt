/*
 * Carries one attachment, or null, with ListItem's error fields.
 */
package app.model

import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentItem(val attachment: Attachment?) : ListItem()
