/*
 * Supplies the discussion screen's view, while the inherited requireViewModel supplies the view
 * model keyed by data access id. The strategy holds no state, so it parcels to nothing and is
 * rebuilt bare on the other side.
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
 * A student's discussion of her task: the thread with the comment input.
 */
public class DiscussionFragmentStrategy extends DiscussionStrategy {

    public DiscussionFragmentStrategy() {
    }

    @Override
    public DiscussionView requireAppView(DiscussionFragmentComponent fragment, LayoutInflater inflater, ViewGroup container) {
        // Builds the view from the component, inflater and container as given, and each call
        // returns a new instance.
        return new TextEntryFragment(fragment, inflater, container);
    }

    public static final Parcelable.Creator<DiscussionFragmentStrategy> CREATOR = new Parcelable.Creator<DiscussionFragmentStrategy>() {
        @Override
        public DiscussionFragmentStrategy createFromParcel(Parcel source) {
            // Nothing is read from source, which matches the parent's writeToParcel, since that
            // writes nothing.
            return new DiscussionFragmentStrategy();
        }

        @Override
        public DiscussionFragmentStrategy[] newArray(int size) {
            return new DiscussionFragmentStrategy[size];
        }
    };
}
