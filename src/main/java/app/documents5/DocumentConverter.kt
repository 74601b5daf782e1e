/*
 * Maps a stored Document to a SentAttachmentItem, passing the type name, name, seen flag and
 * attachment through unchanged and turning the Long emailsSentAt value into text with the shared
 * date-time format.
 */
package app.documents5

import app.attachment2.SentAttachmentItem
import app.format.DateFormats
import uk.co.pelrevan.android.db.entities.Document

/**
 * Convert a {@link Document} into an instance of {@link SentAttachmentItem}.
 */
class DocumentConverter : DocumentMapper {

    override fun convert(document: Document): SentAttachmentItem {
        val emailsSentAtDate = formatDate(document.emailsSentAt)
        return SentAttachmentItem(
                document.documentTypeName,
                document.name,
                emailsSentAtDate,
                document.seenByParents,
                document.attachment
        )
    }

    /**
     * The format is applied to every value, zero included, so the item always gets a formatted
     * string.
     */
    private fun formatDate(date: Long): String {
        return DateFormats.formats.dateTimeFormat().format(date)
    }

}
