/*
 * Declares clearing, sorted listing and id lookup of ReminderInstance rows, extending the untyped
 * EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.ReminderInstance;

public interface ReminderInstanceDao extends EntityDao {
    void clear();

    List<ReminderInstance> getAllSorted(String sortOrder);

    ReminderInstance findById(long id);
}
