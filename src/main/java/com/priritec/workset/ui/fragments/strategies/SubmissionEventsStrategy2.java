package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import android.AppEnvironment;
import app.assignment.detail.AttachmentDetailsView;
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
 * A student's submission events: the student's own submission with its events, where the student comments, takes a photo or uploads a file; the photo and upload choices answer as navigation results.
 */
public class SubmissionEventsStrategy2 implements SubmissionEventsStrategy3 {

    public SubmissionEventsStrategy2() {
    }

    @Override
    public SubmissionEventsView requireAppView(SubmissionEventsFragmentComponent fragment,
                                               LayoutInflater inflater,
                                               ViewGroup container) {
        return new AttachmentDetailsView(fragment, inflater, container);
    }

    /**
     * One view model a data access id, with the repositories the submission's events are loaded
     * and sent through.
     */
    @Override
    public SubmissionEventsFragmentContract.ViewModel requireViewModel(SubmissionEventsFragmentComponent fragment,
                                                                       AppEnvironment fragmentViewModelFactory,
                                                                       ViewModelProvider owner) {
        DefaultSubmissionEventsFragmentViewModel viewModel = owner.get(
                SubmissionEventsFragmentContract.ViewModel.class.getName() + ":" + fragment.getEventsRepository().getDataAccessId(),
                DefaultSubmissionEventsFragmentViewModel.class);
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
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SubmissionEventsStrategy2> CREATOR = new Parcelable.Creator<SubmissionEventsStrategy2>() {
        @Override
        public SubmissionEventsStrategy2 createFromParcel(Parcel source) {
            return new SubmissionEventsStrategy2();
        }

        @Override
        public SubmissionEventsStrategy2[] newArray(int size) {
            return new SubmissionEventsStrategy2[size];
        }
    };
}
