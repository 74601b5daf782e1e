/*
 * State behind the reminder instance list: the instances and selection, the filter, sort and query
 * text, the tab position, search expansion, the refreshing and connected flags, and the time the
 * data was last loaded. It attaches a ReminderListView through setView and binds the
 * RemindersFragmentContract view model. start and detachView mark the screen's lifetime.
 */
package app.reminders3;

import com.priritec.reminders.ui.fragments.contracts.RemindersFragmentContract;

import java.util.ArrayList;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.ReminderInstance;

public interface ReminderListModel extends SessionState {

    void setReminderId(long reminderId);

    boolean isSelectionMode();

    void showInstances(ArrayList<ReminderInstance> instances);

    void bindViewModel(RemindersFragmentContract.ViewModel viewModel);

    boolean isSearchExpanded();

    void setSearchExpanded(boolean expanded);

    void setRefreshing(boolean refreshing);

    void setFilterText(String text);

    int getTabPosition();

    void deleteInstance(ReminderInstance selectedInstance);

    String getFilterText();

    String getSort();

    void setView(ReminderListView view);

    void setEditable(boolean result);

    void setSort(String query);

    void setPosition(int position);

    ReminderInstance getSelection();

    String getQuery();

    long getReminderId();

    void setFilter(String query);

    void removeInstance(ReminderInstance instance);

    ArrayList<ReminderInstance> getInstances();

    boolean hasItems();

    void selectInstance(ReminderInstance val);

    long getDataLoadedMillis();

    void setDataLoadedMillis(long dataLoadedMillis);

    /**
     * A boolean getter named with a get prefix, unlike isSelectionMode and isSearchExpanded.
     */
    boolean getConnected();

    void setConnected(boolean connected);

    void start();

    void detachView();
}
