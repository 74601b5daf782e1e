/*
 * Host fragment that hands out the notification settings presenter.
 */
package settings;

import fragmentargs.HostFragment;

import app.settings.ui2.NotificationSettingsPresenter;

public interface NotificationSettingsFragment extends HostFragment {
    NotificationSettingsPresenter getSecuritySettings();
}
