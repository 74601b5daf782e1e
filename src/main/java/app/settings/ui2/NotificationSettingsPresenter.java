/*
 * Declares notification settings presenter state: email, push and SMS selections and a silent-mode
 * selection keyed by a String. It also declares attaching a NotificationSettingsView and binding a
 * view model.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.contracts.NotificationSettingsFragmentContract;

import app.state.SessionState;

public interface NotificationSettingsPresenter extends SessionState {
    void setEmailNotificationSelected(boolean selected);

    void setPushNotificationSelected(boolean selected);

    void setSmsNotificationSelected(boolean selected);

    void setSilentModeSelected(String key, boolean selected);

    void attachView(NotificationSettingsView view);

    void bindViewModel(NotificationSettingsFragmentContract.ViewModel viewModel);
}
