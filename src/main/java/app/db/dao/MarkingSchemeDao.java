/*
 * Declares marking scheme queries: ordered listing, lookup by id, and removal of every row.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.MarkingScheme;

public interface MarkingSchemeDao extends EntityDao {
    List<MarkingScheme> getAllSorted(String orderBy);
    MarkingScheme findById(long id);
    void deleteAll();
}
