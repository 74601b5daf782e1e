package com.priritec.fensadex.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link FensaDexFragmentContract$ViewModel}.
 */
public interface FensaDexFragmentContract
{
    @Keep
    interface ViewModel extends FensaDexFragmentContract$ViewModel
    {
    }
}
