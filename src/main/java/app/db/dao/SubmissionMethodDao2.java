/*
 * Declares a listing in caller-chosen order, lookup by id, and deletion of every SubmissionMethod.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.SubmissionMethod;

public interface SubmissionMethodDao2 extends EntityDao {
    List<SubmissionMethod> findAllSorted(String orderBy);

    SubmissionMethod findById(long id);

    void deleteAll();
}
