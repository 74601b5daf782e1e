package contracts

import app.state.SessionState
import fragmentargs.HostFragment2
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.contracts.SchoolSearchFragmentContract.ViewModel

/**
 * The school search screen's presenter (SchoolSearchPresenter) as its fragment and listeners see
 * it: the refreshing, list-shown and initialized flags, the query, and the results. The names the
 * fragment and the search listeners call are defaults over the ones the presenter gives.
 */
interface SchoolSearchContract : SessionState, HostFragment2.SearchPresenter {

    fun isListShown(): Boolean

    fun setListShown(listShown: Boolean)

    fun isInitialized(): Boolean

    fun setInitialized(initialized: Boolean)

    fun isRefreshing(): Boolean

    fun setRefreshing(refreshing: Boolean)

    /** Asks the view model for the schools matching the name. */
    fun setRequestedSchoolName(requestedSchoolName: String?)

    fun attachViewModel(viewModelContract: ViewModel)

    fun attachView(viewContract: SchoolSearchView)

    fun setSchools(schools: ArrayList<School>?, animate: Boolean)

    /** Starts observing the view model's results (once). */
    fun ensureLoaded()

    fun onViewDestroyed()

    /** Shows the restored state again. */
    fun onResume()

    fun setViewContract(viewContract: SchoolSearchView) = attachView(viewContract)

    fun setViewModel(viewModel: ViewModel) = attachViewModel(viewModel)

    fun startSearch() = onResume()

    override fun isLoading(): Boolean = isRefreshing()

    override fun setLoading(loading: Boolean) = setRefreshing(loading)

    override fun setResults(results: MutableList<Any>, append: Boolean) =
        setSchools(ArrayList(results.filterIsInstance<School>()), append)

    override fun search(query: String) = setRequestedSchoolName(query)
}
