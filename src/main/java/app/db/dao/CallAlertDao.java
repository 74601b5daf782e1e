package app.db.dao;

import java.util.List;

import e6.j_2;
import uk.co.pelrevan.android.db.entities.CallAlert;

/**
 * DAO contract for CallAlert rows, looked up by id or by a caller-supplied query.
 */
public interface CallAlertDao extends EntityDao {

	CallAlert findById(long callAlertId);
	List findAllByQuery(j_2 rawQuery);
	void deleteAll();
}
