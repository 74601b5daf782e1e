package app.reminders3;

import app.base.ContentViewProvider;

import uk.co.pelrevan.android.db.entities.ToDoItem;

/**
 * Screen for editing a reminder's date, time, repeat and notes. Its members are named as the
 * editor's presenter (ReminderUpsertPresenterImpl) calls them and its screen (TaskEditorView)
 * gives them.
 */
public interface ReminderEditView extends ContentViewProvider {

    /**
     * Receives year, month and day as separate ints.
     */
    void setDate(int year, int month, int dayOfMonth);

    void setReminderTime(int hour, int minute, int second);

    void showItem(ToDoItem task);

    void showRepeatType(String repeatType);

    void setMessage(CharSequence message);

    void clearMessage();

    void clearItem();

    void clearRepeat();

    void clearDate();

    void showRepeatTypePrompt();

    void showNoTaskLinked();

    void showTimeMissing();

    void showNotInFuture();

    void showDateMissing();

    void showRepeatTypeMissing();

    void showSnackbar();

    void publishAnchorBounds();

    void onCloseRequested();

    /**
     * Called once the reminder has been stored.
     */
    void onReminderSaved();
}
