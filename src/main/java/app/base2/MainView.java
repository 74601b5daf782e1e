package app.base2;

import uk.co.pelrevan.android.ui.contracts.MainContract;
import ui.view.HomeView;
import ui.view.HomeViewState;

/**
 * Main screen view, which narrows getViewModel to the main contract's view model.
 */
public interface MainView extends SchoolView {

    HomeViewState getToolbarController();

    MainContract.ViewModel getViewModel();

    HomeView getMenuController();
}
