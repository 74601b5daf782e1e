package com.priritec.documents.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it DocumentListFragmentContract.ViewModel, while its members stand in
 * DocumentListFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface DocumentListFragmentContract {

    @Keep
    interface ViewModel extends DocumentListFragmentContract$ViewModel {
    }
}
