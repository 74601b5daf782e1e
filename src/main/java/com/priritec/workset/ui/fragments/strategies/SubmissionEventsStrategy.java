package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.assignment.detail.ParentDiscussionView;
import app.submissions.view.SubmissionEventsView;
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent;

/**
 * A parent's view of a child's submission events: the submission with its events and the comment input; no dialog answers to it. The view model is the teacher's one (NavigationSubmissionEventsStrategy).
 */
public class SubmissionEventsStrategy extends NavigationSubmissionEventsStrategy {

    public SubmissionEventsStrategy() {
    }

    @Override
    public SubmissionEventsView requireAppView(SubmissionEventsFragmentComponent fragment,
                                               LayoutInflater inflater,
                                               ViewGroup container) {
        return new ParentDiscussionView(fragment, inflater, container);
    }

    @Override
    public boolean isNavigationResultSupported() {
        return false;
    }

    public static final Parcelable.Creator<SubmissionEventsStrategy> CREATOR = new Parcelable.Creator<SubmissionEventsStrategy>() {
        @Override
        public SubmissionEventsStrategy createFromParcel(Parcel source) {
            return new SubmissionEventsStrategy();
        }

        @Override
        public SubmissionEventsStrategy[] newArray(int size) {
            return new SubmissionEventsStrategy[size];
        }
    };
}
