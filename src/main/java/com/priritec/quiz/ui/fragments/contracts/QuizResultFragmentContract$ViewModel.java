/*
 * Contract for a view model that is given a finished test's score out of a total.
 */
package com.priritec.quiz.ui.fragments.contracts;

import androidx.annotation.Keep;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface QuizResultFragmentContract$ViewModel extends FragmentViewModel {

    void onTestCompletion(int score, int total);
}
