package com.priritec.documents.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it DocumentDetailsFragmentContract.ViewModel, while its members stand in
 * DocumentDetailsFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface DocumentDetailsFragmentContract {

    @Keep
    interface ViewModel extends DocumentDetailsFragmentContract$ViewModel {
    }
}
