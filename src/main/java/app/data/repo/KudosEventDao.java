package app.data.repo;

import uk.co.pelrevan.android.db.entities.KudosEvent;

/**
 * Base data-access operations plus lookup of one kudos event by id.
 */
public interface KudosEventDao extends BaseDao {

    KudosEvent findKudosEvent(long id);
}
