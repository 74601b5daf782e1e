/*
 * Gives the teacher-side discussion screen its view. The keyed view model and the empty parcelling
 * come from DiscussionStrategy, so this class holds no state of its own.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.assignment.detail.TextEntryFragment;
import app.submissions.view.DiscussionView;
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent;

/**
 * A teacher's discussion of her task: the thread with the comment input.
 */
public class DiscussionFragmentStrategy2 extends DiscussionStrategy {

    public DiscussionFragmentStrategy2() {
    }

    @Override
    public DiscussionView requireAppView(DiscussionFragmentComponent fragment, LayoutInflater inflater, ViewGroup container) {
        // Builds the same view type as DiscussionFragmentStrategy, so both kinds of user get that
        // view; changing it here leaves the student side as it is.
        return new TextEntryFragment(fragment, inflater, container);
    }

    public static final Parcelable.Creator<DiscussionFragmentStrategy2> CREATOR = new Parcelable.Creator<DiscussionFragmentStrategy2>() {
        @Override
        public DiscussionFragmentStrategy2 createFromParcel(Parcel source) {
            // With no fields to restore, a fresh instance is equivalent to the one that was
            // parcelled.
            return new DiscussionFragmentStrategy2();
        }

        @Override
        public DiscussionFragmentStrategy2[] newArray(int size) {
            return new DiscussionFragmentStrategy2[size];
        }
    };
}
