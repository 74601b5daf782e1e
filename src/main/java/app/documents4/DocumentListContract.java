package app.documents4;

import com.priritec.documents.ui.fragments.contracts.DocumentListFragmentContract;

import fragmentargs.ListHostFragment;

import documents.views.DocumentListPresenterContract;

/**
 * A list host fragment for documents. It exposes its view model and presenter to collaborators.
 */
public interface DocumentListContract extends ListHostFragment {

	DocumentListFragmentContract.ViewModel getViewModel();
	DocumentListPresenterContract getPresenter();

}
