package com.priritec.workset.ui.fragments;

import com.priritec.workset.ui.fragments.contracts.SubmissionEventsFragmentContract;

import fragmentargs.HostFragment;

import app.submissions.view.SubmissionEventsPresenterContract;
import app.submissions.view.SubmissionEventsView;

/**
 * Adds these accessors to what HostFragment already declares; an injector fills the component in.
 */
public interface SubmissionEventsFragmentComponent
        extends HostFragment
{
    SubmissionEventsView getReasonsRepository();

    SubmissionEventsPresenterContract getEventsRepository();

    /**
     * Returns the submission events view model, whatever the method name says.
     */
    SubmissionEventsFragmentContract.ViewModel getDiscussionViewModel();

    /**
     * Nested so that each injector belongs to exactly one component type and accepts only that
     * type.
     */
    interface SubmissionEventsInjector
    {
        void inject(SubmissionEventsFragmentComponent component);
    }
}
