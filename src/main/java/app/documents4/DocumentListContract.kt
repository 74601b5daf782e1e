/*
 * The document list screen's host contract: a list host typed to the document list view, plus its
 * view model and presenter.
 */
package app.documents4

import com.priritec.documents.ui.fragments.contracts.DocumentListFragmentContract

import fragmentargs.ListHostFragment

import documents.views.DocumentListPresenterContract
import documents.views.DocumentListViewContract

interface DocumentListContract : ListHostFragment<DocumentListViewContract> {

	val viewModel: DocumentListFragmentContract.ViewModel
	val presenter: DocumentListPresenterContract

}
