/*
 * Builds the teacher's submission events screen: the view that shows the submission, a view model
 * wired to six repositories, and a flag that makes the screen take dialog answers as navigation
 * results. The screen asks for the view and view model through requireAppView and
 * requireViewModel. SubmissionEventsStrategy and SubmissionEventsStrategy2 extend this class,
 * swapping the view and, in the first case, the flag, while keeping this view model setup. With no
 * fields, it parcels as nothing and is rebuilt by its creator.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import android.AppEnvironment;
import app.assignment.detail.SubmissionEventsFragment;
import app.repository3.AssignmentRepository2;
import app.repository3.BadgesRepository;
import app.repository3.MarkingSchemeRepository;
import app.repository3.SubmissionCommentRepository;
import app.repository3.SubmissionRepository;
import app.repository3.SubmissionVersionRepository;
import app.submissions.view.SubmissionEventsView;
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent;
import com.priritec.workset.ui.fragments.contracts.SubmissionEventsFragmentContract;
import com.priritec.workset.ui.fragments.viewModels.DefaultSubmissionEventsFragmentViewModel;

/**
 * A teacher's submission events: the student's submission with its events, where the teacher sets its status and grade, gives kudos and comments; the dialogs of those choices answer as navigation results.
 */
public class NavigationSubmissionEventsStrategy implements SubmissionEventsStrategy3 {

    public NavigationSubmissionEventsStrategy() {
    }

    @Override
    public SubmissionEventsView requireAppView(SubmissionEventsFragmentComponent fragment,
                                               LayoutInflater inflater,
                                               ViewGroup container) {
        return new SubmissionEventsFragment(fragment, inflater, container);
    }

    /**
     * One view model a data access id, with the repositories the submission's events are loaded
     * and sent through.
     */
    @Override
    public SubmissionEventsFragmentContract.ViewModel requireViewModel(SubmissionEventsFragmentComponent fragment,
                                                                       AppEnvironment fragmentViewModelFactory,
                                                                       ViewModelProvider owner) {
        // The key joins the contract's class name and the data access id, so one owner keeps a
        // separate view model per id and returns the stored one for an id it already has; the id
        // is read at this call, so a later change of id does not move an existing view model.
        DefaultSubmissionEventsFragmentViewModel viewModel = owner.get(
                SubmissionEventsFragmentContract.ViewModel.class.getName() + ":" + fragment.getEventsRepository().getDataAccessId(),
                DefaultSubmissionEventsFragmentViewModel.class);
        // New repositories are made and set on each call, even when the view model came back from
        // the store, so a reused instance gets fresh repositories every time the screen asks.
        viewModel.setAssignmentsRepository(new AssignmentRepository2(fragmentViewModelFactory));
        viewModel.setBadgesRepository(new BadgesRepository(fragmentViewModelFactory));
        viewModel.setMarkingSchemesRepository(new MarkingSchemeRepository(fragmentViewModelFactory));
        viewModel.setSubmissionCommentsRepository(new SubmissionCommentRepository(fragmentViewModelFactory));
        viewModel.setSubmissionsRepository(new SubmissionRepository(fragmentViewModelFactory));
        viewModel.setSubmissionVersionsRepository(new SubmissionVersionRepository(fragmentViewModelFactory));
        return viewModel;
    }

    @Override
    public boolean isNavigationResultSupported() {
        // SubmissionEventsStrategy overrides this to false, while SubmissionEventsStrategy2
        // inherits true.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing to write, since no fields exist; subclasses rely on this too, because their creators
     * read nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Rebuilds the strategy from a parcel with a fresh instance, which is enough because no state
     * was written.
     */
    public static final Parcelable.Creator<NavigationSubmissionEventsStrategy> CREATOR = new Parcelable.Creator<NavigationSubmissionEventsStrategy>() {
        @Override
        public NavigationSubmissionEventsStrategy createFromParcel(Parcel source) {
            return new NavigationSubmissionEventsStrategy();
        }

        @Override
        public NavigationSubmissionEventsStrategy[] newArray(int size) {
            return new NavigationSubmissionEventsStrategy[size];
        }
    };
}
