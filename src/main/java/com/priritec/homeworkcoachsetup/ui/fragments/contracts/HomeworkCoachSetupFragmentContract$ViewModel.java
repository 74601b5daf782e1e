/*
 * Declares the view-model contract for a setup fragment: profile LiveData, a settable profile
 * repository and a retry call with a force flag.
 */
package com.priritec.homeworkcoachsetup.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.g0_2;

import java.util.List;

import app.repository3.ProfileRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface HomeworkCoachSetupFragmentContract$ViewModel extends FragmentViewModel {
    g0_2 getObservableUpdateProfileAndRecalculate();

    LiveData getProfile();

    ProfileRepository getRepository();

    void retry(boolean force);

    void setRepository(ProfileRepository profileRepository);

    /**
     * Takes an id, one int and a list of ints; its result is observed through
     * getObservableUpdateProfileAndRecalculate.
     */
    void updateProfileAndRecalculate(long id, int value, List<Integer> values);
}
