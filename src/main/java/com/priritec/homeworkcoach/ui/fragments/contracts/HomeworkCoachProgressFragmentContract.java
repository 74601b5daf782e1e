package com.priritec.homeworkcoach.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it HomeworkCoachProgressFragmentContract.ViewModel, while its members stand in
 * HomeworkCoachProgressFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface HomeworkCoachProgressFragmentContract {

    @Keep
    interface ViewModel extends HomeworkCoachProgressFragmentContract$ViewModel {
    }
}
