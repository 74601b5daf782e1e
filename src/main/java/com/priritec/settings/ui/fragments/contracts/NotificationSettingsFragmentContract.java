package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the notification settings screen; its members are those of
 * {@link NotificationSettingsFragmentContract$ViewModel}.
 */
public interface NotificationSettingsFragmentContract
{
    @Keep
    interface ViewModel extends NotificationSettingsFragmentContract$ViewModel
    {
    }
}
