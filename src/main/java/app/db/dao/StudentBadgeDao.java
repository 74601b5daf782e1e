/*
 * Declares lookup by id, ordered listing and bulk deletion for StudentBadge rows, on top of
 * EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.StudentBadge;

public interface StudentBadgeDao extends EntityDao {

    StudentBadge findById(long id);

    void deleteAll();

    List<StudentBadge> getAllOrdered(String orderingColumnName);
}
