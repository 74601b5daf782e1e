/*
 * Declares lookups of ClassYear rows, sorted or by long id, and a clear-all, on top of EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.ClassYear;

public interface SubmissionEventDao2 extends EntityDao {

  List<ClassYear> getEvents(String sortColumn);

  void deleteAll();

  ClassYear getClassYear(long id);

}
