package app.submissions.view;

import android.os.Bundle;

import com.priritec.workset.ui.fragments.contracts.CustomTodoItemFragmentContract;

import java.util.Calendar;
import java.util.List;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.models.RepeatType;

/**
 * To-do editor contract: start, end, due and reminder dates are mutable Calendar objects.
 */
public interface TodoItemContract extends SessionState {

    /**
     * The due-date id is a primitive long and is read separately from getDueDate.
     */
    long getDueDateId();

    /**
     * Repeating pairs with getRepeatType; the type matters when an item repeats.
     */
    boolean isRepeating();

    Calendar getStartDate();

    Calendar getEndDate();

    void setEndDate(Calendar endDate);

    RepeatType getRepeatType();

    /**
     * An all-day flag, held apart from the start and end Calendars.
     */
    boolean isAllDay();

    Calendar getReminderDate();

    void showDatePicker();

    void setId(long id);

    List getAttachments();

    void setStartDate(Calendar startDate);

    Calendar getDueDate();

    /**
     * Restores the editor state from a Bundle.
     */
    void restoreState(Bundle state);

    List getReminders();

    void setReminderDate(Calendar reminderDate);

    void setTitle(String title);

    Calendar getCreatedDate();

    void bindViewModel(CustomTodoItemFragmentContract.ViewModel viewModel);

    ToDoItem getToDoItem();

    void save();

    /**
     * Attaches the BottomPanel that displays this editor's actions.
     */
    void attachView(BottomPanel bottomPanel);

    void setDueDate(Calendar dueDate);
}
