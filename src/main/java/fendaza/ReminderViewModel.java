/*
 * Host-fragment contract exposing the reminder edit model and edit view through two getters.
 */
package fendaza;

import fragmentargs.HostFragment;

import app.reminders3.ReminderEditModel;
import app.reminders3.ReminderEditView;

public interface ReminderViewModel extends HostFragment {
    ReminderEditModel getEventsRepository();

    ReminderEditView getReasonsRepository();
}
