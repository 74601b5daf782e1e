package com.priritec.workset.ui.fragments.strategies;

import android.AppEnvironment;
import android.os.Parcel;

import androidx.lifecycle.ViewModelProvider;

import app.repository3.DiscussionCommentRepository;

import com.priritec.workset.ui.fragments.DiscussionFragmentComponent;
import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract;
import com.priritec.workset.ui.fragments.viewModels.DefaultDiscussionFragmentViewModel;

/**
 * A task's discussion screen for one kind of user (UserTypeStrategyFactory picks it): one view model
 * a data access id, loading and sending the task's comments through the comment repository; each
 * kind of user gets its own view of the thread.
 */
public abstract class DiscussionStrategy implements FragmentViewStrategy {

    @Override
    public DiscussionFragmentContract.ViewModel requireViewModel(DiscussionFragmentComponent fragment,
                                                                 AppEnvironment fragmentViewModelFactory,
                                                                 ViewModelProvider owner) {
        DefaultDiscussionFragmentViewModel viewModel = owner.get(
                DiscussionFragmentContract.ViewModel.class.getName() + ":" + fragment.getEventsRepository().getDataAccessId(),
                DefaultDiscussionFragmentViewModel.class);
        viewModel.setRepository(new DiscussionCommentRepository(fragmentViewModelFactory));
        return viewModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
