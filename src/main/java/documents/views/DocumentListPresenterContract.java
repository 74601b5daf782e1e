package documents.views;

import app.state.ConnectionSource;

import com.priritec.documents.ui.fragments.contracts.DocumentListFragmentContract.ViewModel;

/**
 * Presenter for the document list. It keeps the current filter query and whether search is
 * visible, so the view can read both back.
 */
public interface DocumentListPresenterContract extends ConnectionSource {
	/**
	 * Bind a new view for this presenter
	 *
	 * @param view   The view to show
	 */
	void attachView(DocumentListViewContract view);

	/**
	 * Bind this view model to this screen
	 */
	void bindViewModel(ViewModel viewModel);

	/**
	 * Filters the list of documents based on the query
	 *
	 * @param query   The query to filter by
	 */
	void filter(String query);

	/**
	 * Gets the current query string
	 */
	String getQuery();

	/**
	 * If the search view is visible or not
	 *
	 * @param visible   A value indicating if the search view is visible
	 */
	void setSearchVisible(boolean visible);

	/**
	 * Whether or not the search view is currently visible
	 */
	boolean isSearchVisible();
}
