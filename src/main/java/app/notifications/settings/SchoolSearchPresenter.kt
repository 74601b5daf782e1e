/*
 * Keeps a school search screen's state and relays search results from a view model's LiveData to
 * an attached SchoolSearchView. Queries go out through setRequestedSchoolName. Results come back
 * through an observer that ensureLoaded registers once, which maps loading, success and error onto
 * the refreshing flag, the school list and the empty or error views. attachView and
 * attachViewModel must both come before ensureLoaded. saveState and restoreState carry the flags,
 * query, last search time and list across a Bundle, and onResume pushes them back to the view.
 */
package app.notifications.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import contracts.SchoolSearchContract
import contracts.SchoolSearchView
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.contracts.SchoolSearchFragmentContract.ViewModel

/**
 * Presenter for managing school search state and data interactions.
 * Manages LiveData observation of the search results.
 */
class SchoolSearchPresenter : BaseStatefulPresenter(), SchoolSearchContract {
    override val dataAccessId: Long get() = 0L
    private var refreshing = false
    private var initialized = false
    private var listShown = false

    private var requestedSchoolName: String? = null
    private var schools: ArrayList<School>? = null
    private var lastSearchMillis = 0L

    private var viewContract: SchoolSearchView? = null
    private var viewModel: ViewModel? = null

    // Observation starts once, on the first ensureLoaded call
    private val pendingLoad = lazy {
        // The lazy value is settled on first access even when observeSearchResults returns early.
        // A call made before both view and view model are attached therefore registers nothing,
        // and later ensureLoaded calls do not retry.
        observeSearchResults()
    }

    private fun observeSearchResults() {
        val view = viewContract
        val vm = viewModel
        if (view == null || vm == null) {
            return
        }

        // The view serves as the LifecycleOwner, so LiveData delivers only while it is started and
        // drops the observer once it is destroyed. A null dataSet means no observer is added.
        vm.dataSet?.observe(view, Observer { result: RepositoryResult<List<School>>? ->
            result?.let {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        setRefreshing(false)
                        result.data?.let {
                            // The result is copied into a fresh ArrayList before it is stored;
                            // null data stores null, which setSchools shows as an empty list.
                            setSchools(ArrayList(it), false)
                        } ?: setSchools(null, false)
                        // Null and empty data both show the empty view, after the list has been
                        // cleared.
                        if (result.data.isNullOrEmpty()) {
                            view.showEmpty()
                        }
                    }

                    RepositoryResult.Status.LOADING -> {
                        setRefreshing(true)
                    }

                    RepositoryResult.Status.ERROR -> {
                        setRefreshing(false)
                        // A missing result code is passed on as an empty string.
                        view.showError(result.resultCode ?: "")
                    }

                    else -> {}
                }
            }
        })
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.let { b ->
            setRefreshing(b.getBoolean("refreshing"))
            setListShown(b.getBoolean("listShown"))
            setRequestedSchoolName(b.getString("requestedSchoolName"))
            setLastSearchMillis(b.getLong("lastSearchMillis"))
            setInitialized(b.getBoolean("initialized"))
            // Unlike the values above, schools is assigned directly, so it does not reach the view
            // until onResume or the next result. setRefreshing and setRequestedSchoolName already
            // call into the view and view model if they are attached.
            schools = b.getParcelableArrayList(School::class.java.name)
        }
    }

    override fun onResume() {
        // Reapply the saved state to the view
        if (isListShown()) {
            // Runs only while listShown is true. Each setter pushes its stored value again, and
            // setting the name again re-sends the query to the view model.
            setRefreshing(isRefreshing())
            setSchools(getSchools(), true)
            setRequestedSchoolName(getRequestedSchoolName())
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putBoolean("refreshing", isRefreshing())
        outState.putBoolean("listShown", isListShown())
        outState.putString("requestedSchoolName", getRequestedSchoolName())
        outState.putLong("lastSearchMillis", getLastSearchMillis())
        outState.putBoolean("initialized", isInitialized())

        outState.putParcelableArrayList(School::class.java.name, getSchools())
    }

    override fun isListShown(): Boolean = listShown

    override fun setListShown(listShown: Boolean) {
        this.listShown = listShown
    }

    override fun isInitialized(): Boolean = initialized

    override fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    override fun isRefreshing(): Boolean = refreshing

    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        // Propagate refresh state to view contract
        viewContract?.setRefreshing(refreshing)
    }

    fun getRequestedSchoolName(): String? {
        return requestedSchoolName
    }

    /**
     * A null name is sent to the view model as an empty query.
     */
    override fun setRequestedSchoolName(requestedSchoolName: String?) {
        this.requestedSchoolName = requestedSchoolName
        // Trigger search in ViewModel with specified limit (50 results)
        viewModel?.setQueryAndLimit(requestedSchoolName ?: "", 50)
    }

    fun getLastSearchMillis(): Long {
        return lastSearchMillis
    }

    fun setLastSearchMillis(lastSearchMillis: Long) {
        this.lastSearchMillis = lastSearchMillis
    }

    override fun attachViewModel(viewModelContract: ViewModel) {
        this.viewModel = viewModelContract
    }

    fun getSchools(): ArrayList<School>? {
        return schools
    }

    override fun setSchools(schools: ArrayList<School>?, animate: Boolean) {
        this.schools = schools
        // A null list is shown as an empty ArrayList, and animate reaches the view inverted.
        viewContract?.showSchools(schools ?: ArrayList(), !animate)
    }

    override fun onViewDestroyed() {
        // Releases the destroyed view; observation starts from ensureLoaded.
        viewContract = null
    }

    override fun attachView(viewContract: SchoolSearchView) {
        this.viewContract = viewContract
    }

    override fun ensureLoaded() {
        pendingLoad.value
    }
}
