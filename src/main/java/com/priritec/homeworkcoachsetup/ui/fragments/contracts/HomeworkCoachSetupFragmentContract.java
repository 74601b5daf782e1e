package com.priritec.homeworkcoachsetup.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it HomeworkCoachSetupFragmentContract.ViewModel, while its members stand in
 * HomeworkCoachSetupFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface HomeworkCoachSetupFragmentContract {

    @Keep
    interface ViewModel extends HomeworkCoachSetupFragmentContract$ViewModel {
    }
}
