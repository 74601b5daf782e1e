/*
 * Extends the generic write contract with read and bulk-delete operations for insights.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Insight;

public interface InsightDao extends EntityDao {

  List<Insight> findAllOrderedBy(String sortBy);

  void deleteAll();

  Insight findById(final long id);
}
