package documents.views;

import app.state.ConnectionSource;

import com.priritec.documents.ui.fragments.contracts.DocumentDetailsFragmentContract.ViewModel;

/**
 * Presenter for a document details view
 */
public interface DocumentDetailsPresenterContract extends ConnectionSource {
	/**
	 * Attach the view to be managed
	 */
	void attachView(DocumentDetailsViewContract view);

	/**
	 * Bind the view model of this document
	 */
	void bindViewModel(ViewModel viewModel);

	/**
	 * Loads a document
	 *
	 * @param id   The id of the document to load
	 */
	void loadDocument(long id);

	/** Called when the screen stops. */
	void unload();
}
