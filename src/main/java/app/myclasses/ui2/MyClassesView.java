/*
 * View contract for the class-group list that MyClassesPresenter attaches. It shows items or an
 * empty state, switches the refreshing and enabled states, exposes its RecyclerView and
 * SearchView, and updates or opens single ClassGroup rows.
 */
package app.myclasses.ui2;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.pelrevan.android.db.entities.ClassGroup;

import app.base.ContentViewProvider;

import java.util.List;

public interface MyClassesView extends ContentViewProvider {
    void setRefreshing(boolean refreshing);

    void showItems(List items, boolean animate);

    void showEmptyState();

    void setEnabled(boolean enabled);

    RecyclerView getRecyclerView();

    void setTitleRes(int titleRes);

    SearchView getSearchView();

    void setSearchView(SearchView searchView);

    void updateItem(ClassGroup item, boolean selected);

    void openItem(ClassGroup item);
}
