package com.priritec.homeworkcoach.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.g0_2;
import java.util.Date;
import planner.PlannerProgressesRepository;
import planner.PlannerTask2;
import planner.PlannerTasksRepository;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it HomeworkCoachPlannerFragmentContract.ViewModel. The file
 * HomeworkCoachPlannerFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface HomeworkCoachPlannerFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData getDataSet();

        g0_2 getObservableUpdatePlannerTask();

        LiveData getPlannerProgresses();

        PlannerProgressesRepository getPlannerProgressesRepository();

        PlannerTasksRepository getPlannerTasksRepository();

        void retryDate(Date date, boolean force);

        void retryPlannerProgresses(boolean force);

        void setPlannerProgressesRepository(PlannerProgressesRepository plannerProgressesRepository);

        void setPlannerTasksRepository(PlannerTasksRepository plannerTasksRepository);

        /**
         * Carries both an id and a task; which one the implementation uses to find the record is not
         * set here.
         */
        void updatePlannerTask(long id, PlannerTask2 plannerTask, boolean force);
    }
}
