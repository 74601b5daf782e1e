package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the student management profile screen; its members are those of
 * {@link StudentManagementProfileFragmentContract$ViewModel}.
 */
public interface StudentManagementProfileFragmentContract
{
    @Keep
    interface ViewModel extends StudentManagementProfileFragmentContract$ViewModel
    {
    }
}
