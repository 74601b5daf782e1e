package documents.views;

import androidx.appcompat.widget.SearchView;

import app.attachment2.ListActionRouter;
import app.base.ContentViewProvider;
import documentmodels.DocumentListModel;

/**
 * View for the document list; besides its content it holds a search view and takes a search query.
 */
public interface DocumentListViewContract extends ContentViewProvider {
	/**
	 * Set the presenter for this view
	 */
	void setPresenter(ListActionRouter presenter);

	/**
	 * Set a search query
	 *
	 * @param query    The query
	 */
	void setQuery(String query);

	/**
	 * @return The current search view
	 */
	SearchView getSearchView();

	/**
	 * Sets the search view for this view
	 *
	 * @param searchView   The search view to set
	 */
	void setSearchView(SearchView searchView);

	/**
	 * Shows the documents, the search text and whether a load is running.
	 */
	void showDocumentList(DocumentListModel model);

	/**
	 * Shows a failed load's result code.
	 */
	void showError(String resultCode);
}
