package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.assignment.detail.AttachmentDetailsView;
import app.submissions.view.SubmissionEventsView;
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent;

/**
 * A student's submission events: the student's own submission with its events, where the student comments, takes a photo or uploads a file; the photo and upload choices answer as navigation results. The view model is the teacher's one (NavigationSubmissionEventsStrategy).
 */
public class SubmissionEventsStrategy2 extends NavigationSubmissionEventsStrategy {

    public SubmissionEventsStrategy2() {
    }

    @Override
    public SubmissionEventsView requireAppView(SubmissionEventsFragmentComponent fragment,
                                               LayoutInflater inflater,
                                               ViewGroup container) {
        return new AttachmentDetailsView(fragment, inflater, container);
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
