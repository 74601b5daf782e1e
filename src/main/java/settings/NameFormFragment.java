package settings;

import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract;

import fragmentargs.HostFragment;

import app.settings.ui2.ActionView;
import app.settings.ui2.SettingsPresenter;

/**
 * getAccountState supplies the presenter and getNotificationState the action view.
 */
public interface NameFormFragment extends HostFragment {
    SettingsPresenter getAccountState();

    ActionView getNotificationState();

    SettingsFragmentContract.ViewModel getViewModel();
}
