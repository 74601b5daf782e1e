/*
 * Declares id lookup, clearing and a caller-built query that returns SchoolSearchStudent rows.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.SchoolSearchStudent;

public interface SchoolSearchStudentDao extends EntityDao {

  SchoolSearchStudent findById(long id);

  void deleteAll();

  List<SchoolSearchStudent> query(SupportSQLiteQuery query);
}
