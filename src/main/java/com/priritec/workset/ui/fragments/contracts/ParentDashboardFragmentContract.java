package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it ParentDashboardFragmentContract.ViewModel, while its members stand in
 * ParentDashboardFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface ParentDashboardFragmentContract {

    @Keep
    interface ViewModel extends ParentDashboardFragmentContract$ViewModel {
    }
}
