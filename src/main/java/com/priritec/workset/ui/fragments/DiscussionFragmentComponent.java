package com.priritec.workset.ui.fragments;

import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract;

import fragmentargs.HostFragment;

import app.base2.SchoolView;

import app.submissions.view.DiscussionPresenterContract;
import app.submissions.view.DiscussionView;

/**
 * Adds these accessors to what HostFragment already declares; an injector fills the component in.
 */
public interface DiscussionFragmentComponent
        extends HostFragment
{
    DiscussionView getReasonsRepository();

    DiscussionPresenterContract getEventsRepository();

    DiscussionFragmentContract.ViewModel getDiscussionViewModel();

    /** The activity the screen is shown in, under the name the discussion's views call it. */
    default SchoolView hostActivity() {
        return getSchoolView();
    }

    /** A string of the app's resources (the fragment's own). */
    String getString(int resId);

    /** Sets the injector told when the discussion's view exists. */
    void setCallback(DiscussionInjector callback);
    
    /**
     * Nested so that each injector belongs to exactly one component type and accepts only that
     * type.
     */
    interface DiscussionInjector
    {
        void inject(DiscussionFragmentComponent component);
    }
}
