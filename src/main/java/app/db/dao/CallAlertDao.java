/*
 * Declares id lookup, raw-query listing and bulk delete for CallAlert entities, on top of
 * EntityDao.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.CallAlert;

public interface CallAlertDao extends EntityDao {

	CallAlert findById(long callAlertId);
	List findAllByQuery(SupportSQLiteQuery rawQuery);
	void deleteAll();
}
