/*
 * Declares a Parcelable strategy that, for a DiscussionFragmentComponent, supplies a contract view
 * model built from an AppEnvironment factory and ViewModelProvider, and a DiscussionView built
 * from an inflater and container. Implementations can be written into a Parcel.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import android.AppEnvironment;
import app.submissions.view.DiscussionView;

import com.priritec.workset.ui.fragments.DiscussionFragmentComponent;
import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract;

public interface FragmentViewStrategy extends Parcelable {
    DiscussionFragmentContract.ViewModel requireViewModel(DiscussionFragmentComponent fragment, AppEnvironment fragmentViewModelFactory, ViewModelProvider owner);

    DiscussionView requireAppView(DiscussionFragmentComponent fragment, LayoutInflater inflater, ViewGroup container);
}
