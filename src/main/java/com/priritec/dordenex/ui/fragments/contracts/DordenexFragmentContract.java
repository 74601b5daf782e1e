package com.priritec.dordenex.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link DordenexFragmentContract$ViewModel}.
 */
public interface DordenexFragmentContract
{
    @Keep
    interface ViewModel extends DordenexFragmentContract$ViewModel
    {
    }
}
