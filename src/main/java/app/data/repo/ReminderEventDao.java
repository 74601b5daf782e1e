package app.data.repo;

import uk.co.pelrevan.android.db.entities.ReminderEvent;

/**
 * Base data-access operations plus lookup of one reminder event by id.
 */
public interface ReminderEventDao extends BaseDao {

    ReminderEvent findReminderEvent(long id);
}
