package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it SubmissionEventsFragmentContract.ViewModel, while its members stand in
 * SubmissionEventsFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface SubmissionEventsFragmentContract {

    @Keep
    interface ViewModel extends SubmissionEventsFragmentContract$ViewModel {
    }
}
