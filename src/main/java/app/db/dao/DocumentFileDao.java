/*
 * Data-access contract for DocumentFile rows: lookup by id, delete all, ordered listing.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.DocumentFile;

public interface DocumentFileDao extends EntityDao {
    DocumentFile findById(long id);

    void deleteAll();

    List<DocumentFile> findAllOrderedBy(String orderByClause);
}
