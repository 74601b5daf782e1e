/*
 * Host fragment contract that also supplies preferences and resources, and exposes a ClassesView
 * and the FensaDex fragment's view model.
 */
package app.classes.ui;

import com.priritec.fensadex.ui.fragments.contracts.FensaDexFragmentContract;

import fragmentargs.HostFragment;

import app.prefs.PreferencesHelper;

import profile.ClassesView;

import fragmentargs.ResourceProvider;

public interface FensaDexView extends HostFragment, PreferencesHelper, ResourceProvider {
  ClassesView getEventsRepository();

  FensaDexFragmentContract.ViewModel getDiscussionViewModel();
}
