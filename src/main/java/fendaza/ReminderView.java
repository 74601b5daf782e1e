package fendaza;

import fragmentargs.ItemHostFragment;

import app.reminders3.ReminderListModel;
import app.reminders3.ReminderListView;

import uk.co.pelrevan.android.db.entities.ReminderInstance;

/**
 * Reminder list host; showReminder receives one reminder instance to display.
 */
public interface ReminderView extends ItemHostFragment {
    ReminderListModel getEventsRepository();

    ReminderListView getReasonsRepository();

    void showReminder(ReminderInstance reminder);
}
