/*
 * Declares praise record access: sorted listing, lookup by id and clearing, plus counts, paged
 * summaries and deletes filtered by student, staff or badge id. Summaries come back as paging
 * DataSource.Factory objects.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.StudentPraise;

public interface StudentPraiseDao extends EntityDao {
   List<StudentPraise> getAllOrdered(String sortOrder);

   StudentPraise findPraise(long id);

   void deleteAll();

   int countByStudent(long studentId);

   androidx.paging.DataSource.Factory summaryByStudent(long studentId);

   androidx.paging.DataSource.Factory summaryByStaff(long staffId);

   int countByStaff(long staffId);

   androidx.paging.DataSource.Factory summaryByBadge(long badgeId);

   int countByBadge(long badgeId);

   void deleteByStudent(long studentId);

   void deleteByStaff(long staffId);

   void deleteByBadge(long badgeId);
}
