package com.priritec.homeworkcoachsetup.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import java.util.List;
import app.repository3.ProfileRepository;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it HomeworkCoachSetupFragmentContract.ViewModel. The file
 * HomeworkCoachSetupFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface HomeworkCoachSetupFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        MutableLiveData getObservableUpdateProfileAndRecalculate();

        LiveData getProfile();

        ProfileRepository getRepository();

        void retry(boolean force);

        void setRepository(ProfileRepository profileRepository);

        /**
         * Takes a single value and a list of values for one id; the setup is recalculated in the same
         * call.
         */
        void updateProfileAndRecalculate(long id, int value, List<Integer> values);
    }
}
