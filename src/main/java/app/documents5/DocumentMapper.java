package app.documents5;

import app.documents.item.DocumentItem;

import uk.co.pelrevan.android.db.entities.Document;

/**
 * Converts a stored Document into the item shown in lists.
 */
public interface DocumentMapper {
    DocumentItem convert(Document doc);
}
