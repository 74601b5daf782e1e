package com.priritec.homeworkcoach.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import java.util.List;
import planner.PlannerProgress2;
import planner.PlannerProgressesRepository;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it HomeworkCoachProgressFragmentContract.ViewModel. The file
 * HomeworkCoachProgressFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface HomeworkCoachProgressFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData getDataSet();

        LiveData getObservableUpdatePlannerProgresses();

        PlannerProgressesRepository getRepository();

        void retry(boolean force);

        void setRepository(PlannerProgressesRepository plannerProgressesRepository);

        /**
         * Replaces the progresses for the given id with the supplied list.
         */
        void updatePlannerProgresses(long id, List<PlannerProgress2> progresses);
    }
}
