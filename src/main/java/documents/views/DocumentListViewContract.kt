package documents.views

import androidx.appcompat.widget.SearchView

import app.attachment2.ListActionRouter
import app.base.ContentViewProvider
import documentmodels.DocumentListModel

/**
 * View for the document list; besides its content it holds a search view and takes a search query.
 */
interface DocumentListViewContract : ContentViewProvider {
	/**
	 * Set the presenter for this view
	 */
	fun setPresenter(presenter: ListActionRouter)

	/**
	 * Set a search query
	 *
	 * @param query    The query
	 */
	fun setQuery(query: String?)

	/**
	 * The current search view; set by the fragment once its menu exists.
	 */
	var searchView: SearchView?

	/**
	 * Shows the documents, the search text and whether a load is running.
	 */
	fun showDocumentList(model: DocumentListModel)

	/**
	 * Shows a failed load's result code.
	 */
	fun showError(resultCode: String)
}
