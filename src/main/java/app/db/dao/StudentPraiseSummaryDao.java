/*
 * Declares fetching one StudentPraiseSummary by id, listing all of them in an order set by a sort
 * key, and removing them all.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.StudentPraiseSummary;

public interface StudentPraiseSummaryDao extends EntityDao{

     StudentPraiseSummary getPraiseSummary(long id);

     void deleteAll();

     List<StudentPraiseSummary> getAll(String sortKey);

}
