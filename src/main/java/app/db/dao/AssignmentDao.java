/*
 * Adds bulk delete, ordered listing and lookup by id of assignments to EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Assignment;

public interface AssignmentDao extends EntityDao{
    void deleteAll();

    List<Assignment> getAll(String order);

    Assignment findById(long id);
}
