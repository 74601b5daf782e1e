package app.base2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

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

    /**
     * The bar's up indicator, shown while an overlay covers the tabs.
     */
    IndicatorController getIndicatorController();

    FragmentManager getSupportFragmentManager();

    Intent getIntent();

    SharedPreferences getSharedPreferences(String name, int mode);

    void setNavigationEnabled(boolean enabled);

    void setToolbarTitle(String title, String subtitle, boolean expanded);

    void showMessage(String message);

    void onSaveState(Bundle state);

    /**
     * An intent relaunched from the recent-apps list was handled when it first arrived, so routing
     * treats it as a plain start.
     */
    default boolean shouldIgnoreIntent() {
        Intent intent = getIntent();
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    interface IndicatorController {
        void setIndicatorVisible(boolean visible);
    }
}
