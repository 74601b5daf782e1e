/*
 * Base data-access operations plus lookup of one announcement event by id.
 */
package app.data.repo;

import uk.co.pelrevan.android.db.entities.AnnouncementEvent;

public interface AnnouncementEventDao extends BaseDao {

    AnnouncementEvent findAnnouncementEvent(long id);
}
