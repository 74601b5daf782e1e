/*
 * Declares clearing submission events, a sorted list taking a parent string, and lookup by a
 * string key.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.SubmissionEvent;

public interface SubmissionEventDao extends EntityDao {
    void deleteAll();
    List<SubmissionEvent> findAllSorted(String parent);

    SubmissionEvent findByKey(String v);
}
