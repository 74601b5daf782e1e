/*
 * Screen side of the reminder list. It exposes its RecyclerView, SearchView and TabLayout, and
 * shows or updates ReminderInstance rows.
 */
package app.reminders3;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.base.ContentViewProvider;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.ReminderInstance;

public interface ReminderListView extends ContentViewProvider {
    RecyclerView getRecyclerView();

    /**
     * Takes a TabLayout.Tab, whatever the parameter name suggests.
     */
    void addTabListener(TabLayout.Tab listener);

    void updateInstance(ReminderInstance instance, boolean confirming);

    SearchView getSearchView();

    void setSearchView(SearchView searchView);

    TabLayout getTabLayout();

    void showResults(ArrayList<ReminderInstance> results);
}
