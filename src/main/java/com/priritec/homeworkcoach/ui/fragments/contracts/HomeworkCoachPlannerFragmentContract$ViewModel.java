/*
 * Declares the view-model contract for a planner fragment: LiveData for a data set and planner
 * progresses, swappable task and progress repositories, and retry and update calls that take a
 * force flag; @Keep stops code shrinking from removing or renaming it.
 */
package com.priritec.homeworkcoach.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.g0_2;

import java.util.Date;

import planner.PlannerProgressesRepository;
import planner.PlannerTask2;
import planner.PlannerTasksRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface HomeworkCoachPlannerFragmentContract$ViewModel extends FragmentViewModel {
    LiveData getDataSet();

    /**
     * Observable tied to updatePlannerTask, typed as g0_2 rather than LiveData.
     */
    g0_2 getObservableUpdatePlannerTask();

    LiveData getPlannerProgresses();

    PlannerProgressesRepository getPlannerProgressesRepository();

    PlannerTasksRepository getPlannerTasksRepository();

    void retryDate(Date date, boolean force);

    void retryPlannerProgresses(boolean force);

    void setPlannerProgressesRepository(PlannerProgressesRepository plannerProgressesRepository);

    void setPlannerTasksRepository(PlannerTasksRepository plannerTasksRepository);

    void updatePlannerTask(long id, PlannerTask2 plannerTask, boolean force);
}
