package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it InsightDetailsFragmentContract.ViewModel, while its members stand in
 * InsightDetailsFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface InsightDetailsFragmentContract {

    @Keep
    interface ViewModel extends InsightDetailsFragmentContract$ViewModel {
    }
}
