package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the personalization (theme) screen; its members are those of
 * {@link PersonalizationFragmentContract$ViewModel}.
 */
public interface PersonalizationFragmentContract
{
    @Keep
    interface ViewModel extends PersonalizationFragmentContract$ViewModel
    {
    }
}
