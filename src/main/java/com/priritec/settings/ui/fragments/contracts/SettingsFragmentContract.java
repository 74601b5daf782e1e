package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the settings hub; its members are those of
 * {@link SettingsFragmentContract$ViewModel}.
 */
public interface SettingsFragmentContract
{
    @Keep
    interface ViewModel extends SettingsFragmentContract$ViewModel
    {
    }
}
