package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it DiscussionFragmentContract.ViewModel, while its members stand in
 * DiscussionFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface DiscussionFragmentContract {

    @Keep
    interface ViewModel extends DiscussionFragmentContract$ViewModel {
    }
}
