/*
 * Host-fragment contract for a reminder screen that shows one reminder instance and exposes its
 * reminder list model and list view.
 */
package fendaza;

import fragmentargs.HostFragment;

import app.reminders3.ReminderListModel;
import app.reminders3.ReminderListView;

import uk.co.pelrevan.android.db.entities.ReminderInstance;

public interface ReminderView extends HostFragment {
    ReminderListModel getEventsRepository();

    ReminderListView getReasonsRepository();

    void showReminder(ReminderInstance reminder);
}
