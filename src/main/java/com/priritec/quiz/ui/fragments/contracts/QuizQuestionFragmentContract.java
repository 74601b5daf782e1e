package com.priritec.quiz.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it QuizQuestionFragmentContract.ViewModel, while its members stand in
 * QuizQuestionFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface QuizQuestionFragmentContract {

    @Keep
    interface ViewModel extends QuizQuestionFragmentContract$ViewModel {
    }
}
