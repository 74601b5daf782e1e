/*
 * Replaces only the view of the discussion screen that DiscussionStrategy builds, and keeps
 * everything else that class supplies.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.assignment.detail.NoInputDiscussionView;
import app.submissions.view.DiscussionView;
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent;

/**
 * A parent's view of a child's task discussion: the thread, with no comment input.
 */
public class ParentDiscussionStrategy extends DiscussionStrategy {

    public ParentDiscussionStrategy() {
    }

    @Override
    public DiscussionView requireAppView(DiscussionFragmentComponent fragment, LayoutInflater inflater, ViewGroup container) {
        // This view choice is the only difference from the parent strategy.
        return new NoInputDiscussionView(fragment, inflater, container);
    }

    /**
     * This subclass's own creator, so that unparcelling yields a ParentDiscussionStrategy; it
     * reads nothing and makes a fresh instance.
     */
    public static final Parcelable.Creator<ParentDiscussionStrategy> CREATOR = new Parcelable.Creator<ParentDiscussionStrategy>() {
        @Override
        public ParentDiscussionStrategy createFromParcel(Parcel source) {
            return new ParentDiscussionStrategy();
        }

        @Override
        public ParentDiscussionStrategy[] newArray(int size) {
            return new ParentDiscussionStrategy[size];
        }
    };
}
