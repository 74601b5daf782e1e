/*
 * Extends HostFragment, PreferencesHelper and ResourceProvider, so one component object also
 * answers those interfaces' calls. On top of them it adds accessors for a WorksetDetailsView, a
 * FragmentState and the details view model, plus refresh and show-assignment actions. Two nested
 * injector interfaces each receive the whole component.
 */
package com.priritec.workset.ui.fragments;

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsFragmentContract;

import fragmentargs.HostFragment;

import app.submissions.view.FragmentState;
import app.submissions.view.WorksetDetailsView;

import app.prefs.PreferencesHelper;

import fragmentargs.ResourceProvider;

import uk.co.pelrevan.android.db.entities.Assignment;

public interface WorksetDetailsFragmentComponent
        extends HostFragment, PreferencesHelper, ResourceProvider
{
    WorksetDetailsView getReasonsRepository();

    FragmentState getEventsRepository();

    WorksetDetailsFragmentContract.ViewModel getDiscussionViewModel();

    void refreshWorkset();

    /**
     * The assignment is passed together with an updated flag.
     */
    void showAssignment(Assignment assignment, boolean updated);

    /**
     * Content injection and view injection are split into two interface types, so one object can
     * implement either one or both.
     */
    interface WorksetContentInjector
    {
        void injectContent(WorksetDetailsFragmentComponent component);
    }

    interface WorksetViewInjector
    {
        void injectView(WorksetDetailsFragmentComponent component);
    }
}
