package app.submissions.view;

import android.os.Bundle;

import com.priritec.workset.ui.fragments.contracts.CustomTodoItemFragmentContract;

import java.util.Calendar;
import java.util.List;

import app.state.ConnectionSource;

import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.models.RepeatType;

/**
 * To-do editor contract: the due, repeat start, repeat time and repeat end dates are mutable
 * Calendar objects held by the implementation.
 */
public interface TodoItemContract extends ConnectionSource {

    /**
     * The id of the edited item; 0 while a new item is being written.
     */
    long getTodoId();

    /**
     * Whether the edited item is completed.
     */
    boolean isCompleted();

    /**
     * True when an existing item is edited (its id is set).
     */
    boolean isExistingItem();

    boolean isLoading();

    /**
     * Deletes the edited item.
     */
    void deleteItem();

    void setId(long id);

    List<ToDoItem> getTasks();

    /**
     * Restores the editor state from a Bundle.
     */
    void restoreState(Bundle state);

    List<RepeatType> getRepeatTypes();

    void setTitle(String title);

    void bindViewModel(CustomTodoItemFragmentContract.ViewModel viewModel);

    void save();

    /**
     * Attaches the BottomPanel that displays this editor's actions.
     */
    void attachView(BottomPanel bottomPanel);

    void onViewCreated();

    void refresh();

    /**
     * Takes the value a picker or dialog handed back, named by its tag.
     */
    void onDialogResult(Bundle data);

    void updateViewState();

    /**
     * The one-off item's due date.
     */
    Calendar getDueDate();

    void setDueDate(Calendar dueDate);

    /**
     * The repeating item's start date.
     */
    Calendar getStartDate();

    /**
     * The repeating item's end date.
     */
    Calendar getEndDate();

    void setEndDate(Calendar endDate);

    /**
     * The time of day of the item: its due time, or its repeat time while it repeats.
     */
    Calendar getReminderDate();

    void setReminderDate(Calendar reminderDate);

    RepeatType getRepeatType();

    /**
     * The task the item is linked to, as chosen.
     */
    ToDoItem getToDoItem();

    /**
     * The linked task as shown: the chosen one, else the one loaded for the edited item.
     */
    ToDoItem currentItem();

    /**
     * The to-do id of the linked task.
     */
    long worksetId();

    /**
     * Whether the linked task is completed.
     */
    boolean isEditable();
}
