/*
 * Contract for a school view that also takes picked dates and times and can refresh itself;
 * EditMode has the single constant EDIT, with entries built from values().
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import app.base2.SchoolView;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface ReminderOrigin extends SchoolView, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    void refresh();

    enum EditMode {
        EDIT;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
}
