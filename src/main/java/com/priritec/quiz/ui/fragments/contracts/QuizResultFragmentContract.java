package com.priritec.quiz.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it QuizResultFragmentContract.ViewModel, while its members stand in
 * QuizResultFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface QuizResultFragmentContract {

    @Keep
    interface ViewModel extends QuizResultFragmentContract$ViewModel {
    }
}
