/*
 * Fragment contract for personalisation that gives its view model, its presenter through
 * getPersonalizationState, and its view through getThemeState.
 */
package settings;

import com.priritec.settings.ui.fragments.contracts.PersonalizationFragmentContract;

import fragmentargs.FragmentContract;

import app.settings.ui2.PersonalizationPresenter;
import app.settings.ui2.PersonalizationView;

public interface PersonalizationContract extends FragmentContract {
    PersonalizationFragmentContract.ViewModel getViewModel();

    PersonalizationPresenter getPersonalizationState();

    PersonalizationView getThemeState();
}
