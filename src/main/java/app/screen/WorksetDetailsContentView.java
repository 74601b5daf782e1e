package app.screen;

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsContentFragmentContract;

import app.navigation2.AssignmentNavArgs;

import app.prefs.PreferencesHelper;

import app.submissions.view.FragmentHost;
import app.submissions.view.WorksetDetailsContentPresenter;

import fragmentargs.ResourceProvider;

import fragmentargs.HostFragment;

/**
 * Host fragment for workset details content that also gives preferences, resources and assignment
 * navigation arguments.
 */
public interface WorksetDetailsContentView extends HostFragment, PreferencesHelper, ResourceProvider {

    WorksetDetailsContentPresenter getEventsRepository();

    FragmentHost getReasonsRepository();

    AssignmentNavArgs getSubtitlePresenter();

    WorksetDetailsContentFragmentContract.ViewModel getDiscussionViewModel();
}
