/*
 * Adapts SearchView text events to QueryListener. Both submit and every text change forward the
 * text to onQuery, which subclasses implement.
 */
package app.ui.messages;

import androidx.appcompat.widget.SearchView;

public abstract class SearchQueryListener implements QueryListener, SearchView.OnQueryTextListener {
    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String query) {
        // Null text is reported as unhandled and never reaches onQuery, while empty text is
        // forwarded.
        if (query == null) {
            return false;
        }
        onQuery(query);
        return true;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String newText) {
        if (newText == null) {
            return false;
        }
        onQuery(newText);
        return true;
    }
}
