package app.documents4;

import com.priritec.documents.ui.fragments.contracts.DocumentDetailsFragmentContract;

import app.prefs.PreferencesHelper;

import fragmentargs.HostFragment;

import fragmentargs.ResourceProvider;

import documents.views.DocumentDetailsPresenterContract;

/**
 * A host fragment for document details. It must also supply preferences and resources, plus its
 * view model and presenter.
 */
public interface DocumentDetailsContract extends HostFragment, PreferencesHelper, ResourceProvider {

	DocumentDetailsFragmentContract.ViewModel getViewModel();
	DocumentDetailsPresenterContract getPresenter();

}
