package com.priritec.callalert.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link CallAlertFragmentContract$ViewModel}.
 */
public interface CallAlertFragmentContract
{
    @Keep
    interface ViewModel extends CallAlertFragmentContract$ViewModel
    {
    }
}
