package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it NewHomeworkFragmentContract.ViewModel, while its members stand in
 * NewHomeworkFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface NewHomeworkFragmentContract {

    @Keep
    interface ViewModel extends NewHomeworkFragmentContract$ViewModel {
    }
}
