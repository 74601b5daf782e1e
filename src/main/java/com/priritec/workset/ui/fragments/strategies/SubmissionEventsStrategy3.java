/*
 * Declares a Parcelable strategy for a SubmissionEventsFragmentComponent. It supplies the
 * fragment's SubmissionEventsView from an inflater and container, and its contract view model from
 * an AppEnvironment factory and a ViewModelProvider. A boolean query tells whether navigation
 * results are supported, and Parcelable lets implementations be written into a Parcel.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import android.AppEnvironment;
import app.submissions.view.SubmissionEventsView;

import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent;
import com.priritec.workset.ui.fragments.contracts.SubmissionEventsFragmentContract;

public interface SubmissionEventsStrategy3 extends Parcelable {
    SubmissionEventsView requireAppView(SubmissionEventsFragmentComponent fragment,
                                        LayoutInflater inflater,
                                        ViewGroup container);

    SubmissionEventsFragmentContract.ViewModel requireViewModel(SubmissionEventsFragmentComponent fragment,
                                                                AppEnvironment fragmentViewModelFactory,
                                                                ViewModelProvider owner);

    /**
     * Each implementation must answer this, because the interface gives no default.
     */
    boolean isNavigationResultSupported();
}
