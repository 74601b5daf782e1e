package app.kudos;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.ClassGroup;

import app.base.ContentViewProvider;

/**
 * Classes list view contract; showClasses takes whether the search is shown.
 */
public interface ClassesView extends ContentViewProvider {

    void setSearchView(SearchView value);

    void showCount(int count);

    void setLoading(boolean loading);

    void showEmpty();

    void showError(String message);

    RecyclerView getRecyclerView();

    void showClasses(ArrayList groups, boolean showSearch);

    SearchView getSearchView();
    void showClass(ClassGroup classGroup, boolean animate);
}
