/*
 * Extends the generic write contract with read and bulk-delete operations for badges.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Badge;

public interface BadgeDao extends EntityDao {

  List<Badge> findAllOrderedBy(String sortBy);

  void deleteAll();

  Badge findById(final long id);

}
