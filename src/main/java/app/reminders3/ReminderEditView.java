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
    void setTime(int year, int month, int dayOfMonth);

    void setReminderTime(int hour, int minute, int second);

    void showItem(ToDoItem task);

    void showNotes(String repeatType);

    void setSearchText(CharSequence message);

    void clearInput();

    void clearItem();

    void clearRepeat();

    void finishEditing();

    void showDatePicker();

    void hideDatePicker();

    void showEditor();

    void showDetails();

    void showEmpty();

    void showLoading();

    void showSnackbar();

    void publishAnchorBounds();

    void onCloseRequested();

    /**
     * Called once the reminder has been stored.
     */
    void onReminderSaved();
}
