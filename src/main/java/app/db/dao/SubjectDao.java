/*
 * Declares id lookup, ordered listing and bulk delete for Subject entities, on top of EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Subject;

public interface SubjectDao extends EntityDao {

	Subject findById(long subjectId);
	List findAllOrderedBy(String sortOrder);
	void deleteAll();
}
