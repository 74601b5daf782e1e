/*
 * Declares WebLink operations: delete every row, find by id, and find by query string.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.WebLink;

public interface WebLinkDao extends EntityDao {
    void deleteAll();

    WebLink findById(long id);

    List<WebLink> findByQuery(String query);
}
