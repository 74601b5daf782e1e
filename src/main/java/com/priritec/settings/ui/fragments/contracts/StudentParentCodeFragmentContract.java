package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the student's parent code screen; its members are those of
 * {@link StudentParentCodeFragmentContract$ViewModel}.
 */
public interface StudentParentCodeFragmentContract
{
    @Keep
    interface ViewModel extends StudentParentCodeFragmentContract$ViewModel
    {
    }
}
