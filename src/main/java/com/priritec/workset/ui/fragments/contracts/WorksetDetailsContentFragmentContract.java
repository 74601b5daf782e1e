package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it WorksetDetailsContentFragmentContract.ViewModel, while its members stand in
 * WorksetDetailsContentFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface WorksetDetailsContentFragmentContract {

    @Keep
    interface ViewModel extends WorksetDetailsContentFragmentContract$ViewModel {
    }
}
