/*
 * Declares the view-model contract for a progress fragment: a LiveData data set, a settable
 * progresses repository, a retry call with a force flag, and a batch update of progress entries
 * under one id.
 */
package com.priritec.homeworkcoach.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import planner.PlannerProgress2;
import planner.PlannerProgressesRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface HomeworkCoachProgressFragmentContract$ViewModel extends FragmentViewModel {
    LiveData getDataSet();

    LiveData getObservableUpdatePlannerProgresses();

    PlannerProgressesRepository getRepository();

    void retry(boolean force);

    void setRepository(PlannerProgressesRepository plannerProgressesRepository);

    void updatePlannerProgresses(long id, List<PlannerProgress2> progresses);
}
