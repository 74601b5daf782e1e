package com.priritec.dordenex.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link DetentionDetailsFragmentContract$ViewModel}.
 */
public interface DetentionDetailsFragmentContract
{
    @Keep
    interface ViewModel extends DetentionDetailsFragmentContract$ViewModel
    {
    }
}
