/*
 * Host fragment for personal details that gives its view model, its presenter through
 * getDetailsState, and its form fields holder through getPersonalState.
 */
package settings;

import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract;

import fragmentargs.HostFragment;

import app.settings.ui2.FormFieldsHolder;
import app.settings.ui2.PersonalDetailsPresenter;

public interface ScrollableFormFragment extends HostFragment {
    PersonalDetailsFragmentContract.ViewModel getViewModel();

    PersonalDetailsPresenter getDetailsState();

    FormFieldsHolder getPersonalState();
}
