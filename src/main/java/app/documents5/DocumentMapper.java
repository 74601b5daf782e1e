/*
 * Single-method interface that turns a stored Document into a SentAttachmentItem.
 */
package app.documents5;

import app.attachment2.SentAttachmentItem;

import uk.co.pelrevan.android.db.entities.Document;

public interface DocumentMapper {
    SentAttachmentItem convert(Document doc);
}
