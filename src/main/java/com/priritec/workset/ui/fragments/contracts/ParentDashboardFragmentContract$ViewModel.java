/*
 * Defines a dashboard view model contract that receives a profile repository and a to-do
 * repository in one call, with a retry and a LiveData data set that can be both read and replaced.
 */
package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.ToDoItemRepository;
import app.repository3.ProfileRepository;

@Keep
public interface ParentDashboardFragmentContract$ViewModel extends FragmentViewModel
{
    void retry(boolean forceRefresh);

    void initializeRepositories(ProfileRepository profileRepository, ToDoItemRepository todosRepository);

    /**
     * Because setDataSet can swap in a different LiveData, an observer attached to an instance
     * obtained earlier stays on that earlier object.
     */
    void setDataSet(LiveData dataSet);

    LiveData getDataSet();
}
