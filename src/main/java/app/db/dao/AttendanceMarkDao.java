/*
 * Declares attendance mark storage: EntityDao operations plus clearing all rows, lookup by id and
 * raw-query listing.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.AttendanceMark;

public interface AttendanceMarkDao extends EntityDao<AttendanceMark> {

  void deleteAll();

  AttendanceMark findById(long id);

  List<AttendanceMark> findAllByQuery(SupportSQLiteQuery query);
}
