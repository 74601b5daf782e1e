package com.priritec.homeworkcoach.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it HomeworkCoachPlannerFragmentContract.ViewModel, while its members stand in
 * HomeworkCoachPlannerFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface HomeworkCoachPlannerFragmentContract {

    @Keep
    interface ViewModel extends HomeworkCoachPlannerFragmentContract$ViewModel {
    }
}
