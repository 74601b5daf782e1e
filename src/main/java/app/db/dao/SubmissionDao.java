/*
 * Declares Submission lookup by id, clearing, and listing that takes a sort-order string.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Submission;

public interface SubmissionDao extends EntityDao
{
    Submission findById(long id);

    void deleteAll();

    List<Submission> findAll(String sortOrderBy);
}
