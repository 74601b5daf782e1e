package app.reminders3;

import app.base.ContentViewProvider;

import uk.co.pelrevan.android.db.entities.ToDoItem;

/**
 * Screen for editing a reminder's date, time, repeat and notes.
 */
public interface ReminderEditView extends ContentViewProvider {

    /**
     * Receives year, month and day as separate ints.
     */
    void showDate(int year, int month, int dayOfMonth);

    void showReminder(ToDoItem reminder);

    void setTags(String tags);

    void showToast();

    void restorePosition();

    void clearFields();

    void removeSelection();

    void onBackPressed();

    void skipReminders();

    void showMessage(CharSequence text);

    void hideRepeatDialog();

    /**
     * Called once a date is chosen, with the same parts as showDate.
     */
    void onReminderSet(int year, int month, int dayOfMonth);

    void setAlarmClock();

    void showDatePicker();

    void showTimePicker();

    void showRepeatPicker();
}
