/*
 * Declares attachment data access: fetch one by id, delete all, and list all in a caller-chosen
 * order.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Attachment;

public interface AttachmentDao extends EntityDao {
    Attachment getAttachmentById(long itemId);

    void deleteAll();

    List<Attachment> getAllOrderedBy(String achmComponent);
}
