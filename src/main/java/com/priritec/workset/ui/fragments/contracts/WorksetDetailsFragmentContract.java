package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it WorksetDetailsFragmentContract.ViewModel, while its members stand in
 * WorksetDetailsFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface WorksetDetailsFragmentContract {

    @Keep
    interface ViewModel extends WorksetDetailsFragmentContract$ViewModel {
    }
}
