package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.ReminderEvent;

/**
 * Room DAO for the reminder_events table; ReminderEventDao2 is its generated implementation.
 */
public interface ReminderEventDao extends EntityDao {
    ReminderEvent getById(long id);

    List<ReminderEvent> getAllOrdered(String orderBy);

    void clearAll();
}
