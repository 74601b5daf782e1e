package com.priritec.home.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link HomeFragmentContract$ViewModel}.
 */
public interface HomeFragmentContract
{
    @Keep
    interface ViewModel extends HomeFragmentContract$ViewModel
    {
    }
}
