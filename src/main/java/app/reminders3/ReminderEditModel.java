/*
 * State for the reminder editor: the linked task, the repeat type, the origin date and time, the
 * all-day and repeating flags, and the ReminderEvent being edited. It binds to the
 * ReminderUpsertFragmentContract view model and talks to a ReminderEditView set with setListener.
 * It can be restored from a saved Bundle and takes picker results through receiveData before save.
 */
package app.reminders3;

import android.os.Bundle;

import com.priritec.reminders.ui.fragments.contracts.ReminderUpsertFragmentContract;

import java.util.ArrayList;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.ReminderEvent;
import uk.co.pelrevan.android.db.entities.ToDoItem;

public interface ReminderEditModel extends SessionState {
    ArrayList<ToDoItem> getTaskList();

    void bindViewModel(ReminderUpsertFragmentContract.ViewModel viewModel);

    ArrayList<String> getRepeatTypeList();

    ToDoItem getToDoItem();

    /**
     * The date and time parts are boxed Integers, so an unset part can be null.
     */
    Integer getOriginDay();

    ReminderEvent getReminder();

    boolean isRepeating();

    void restoreState(Bundle savedInstanceState);

    void setListener(ReminderEditView listener);

    String getRepeatType();

    Integer getOriginYear();

    Integer getHour();

    Integer getMinute();

    Integer getOriginSecond();

    Integer getOriginMonth();

    void setRepeating(boolean repeating);

    void setAllDay(boolean checked);

    void setTitle(CharSequence subject);

    void clearSelection();

    /**
     * Takes a picker's result (date, time, repeat type or task) as the editor's screens hand it on.
     */
    void receiveData(Bundle data);

    void save();
}
