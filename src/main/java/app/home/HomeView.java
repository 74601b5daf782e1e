/*
 * View contract for the home screen: renders a HomeState sheet or an empty state, and restores
 * from a saved Bundle.
 */
package app.home;

import android.os.Bundle;

import app.base.ContentViewProvider;

import app.home.model.HomeState;

public interface HomeView extends ContentViewProvider {

    void showSheet(HomeState tabs);

    void showEmptyState();

    void restoreState(Bundle savedInstanceState);
}
