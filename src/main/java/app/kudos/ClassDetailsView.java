/*
 * View contract for a class details screen. It manages a search widget, a toggle and edit or
 * delete permissions, and shows an empty state or a count.
 */
package app.kudos;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;

import app.base.ContentViewProvider;

public interface ClassDetailsView extends ContentViewProvider {

    void clearSearch();

    void showEmpty();

    /**
     * The toggle and the search widget are handed in from outside through these setters.
     */
    void setToggle(SwitchCompat toggle);

    void setSearchQuery(String value);

    void setSearchView(SearchView value);

    /**
     * Returns the search widget that setSearchView last handed in.
     */
    SearchView getSearchView();

    void setSearchVisible(boolean visible);

    void showCount(int tab);

    void hideSearch();

    void setPermissions(boolean allowsEdit, boolean allowsDelete);

    /** Whether the students' points are shown on the students page. */
    void setDisplayPointsEnabled(boolean enabled);

}
