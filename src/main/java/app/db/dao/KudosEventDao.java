/*
 * Declares typed insert, delete and update of KudosEvent rows, plus id lookup, clearing and
 * ordered listing.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosEvent;

public interface KudosEventDao extends EntityDao {

  long insertEvent(KudosEvent event);

  void deleteEvent(KudosEvent event);

  void updateEvent(KudosEvent event);

  KudosEvent findById(long id);

  void deleteAll();

  List<KudosEvent> getAllOrdered(String orderBy);
}
