package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the personal details screen; its members are those of
 * {@link PersonalDetailsFragmentContract$ViewModel}.
 */
public interface PersonalDetailsFragmentContract
{
    @Keep
    interface ViewModel extends PersonalDetailsFragmentContract$ViewModel
    {
    }
}
