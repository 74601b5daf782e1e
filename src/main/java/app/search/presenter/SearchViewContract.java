/*
 * View contract for the search screen: shows messages, restores state from a Bundle, binds an
 * ActionRouter and holds its SearchView.
 */
package app.search.presenter;

import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import app.base.ContentViewProvider;

import app.search.actions.ActionRouter;

public interface SearchViewContract extends ContentViewProvider {
	void bindCallback(ActionRouter callback);

	void showMessage(String message);

	void restoreState(Bundle bundle);

	SearchView getSearchView();
	void setSearchView(SearchView searchView);

}
