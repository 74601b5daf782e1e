package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the student management screen; its members are those of
 * {@link StudentManagementFragmentContract$ViewModel}.
 */
public interface StudentManagementFragmentContract
{
    @Keep
    interface ViewModel extends StudentManagementFragmentContract$ViewModel
    {
    }
}
