/*
 * Drives a school search screen: a query is pushed to a view model, whose results are observed
 * once and turned into refreshing, list, empty and error updates on the view. The refreshing
 * setter mirrors every change to the view, so assigning the property shows or hides the spinner.
 * Observation starts lazily on the first load(), which needs the view contract and the view model
 * set beforehand. Query, list, flags and the last search time are saved in a Bundle, and
 * restoreView replays them onto a new view when the list was showing.
 */
package app.onboarding

import android.os.Bundle
import androidx.lifecycle.Observer
import app.onboarding.contracts.SchoolSearchContract
import app.onboarding.contracts.SchoolSearchView
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.contracts.SchoolSearchFragmentContract

class SchoolSearchState : BaseStatefulPresenter(), SchoolSearchContract {
    var lastSearchMillis = 0L
    override var refreshing = false
        set(value) {
            field = value
            viewContract?.showRefreshing(value)
        }
    override var initialized = false
    override var listShown = false
    var requestedSchoolName: String? = null
        private set
    var schools: ArrayList<School>? = null
        private set
    override val dataAccessId = 0L

    /**
     * The lazy wrapper makes observeSearchResults run at most once per instance, however often
     * load() is called.
     */
    private val lazyReload = lazy { observeSearchResults() }
    private var viewContract: SchoolSearchView? = null
    private var viewModel: SchoolSearchFragmentContract.ViewModel? = null

    private fun ensureLoaded() {
        lazyReload.value
    }

    private fun observeSearchResults() {
        // If the view or the view model is missing, the lazy value still completes, so a later
        // load() does not retry observing.
        val view = viewContract ?: return
        val model = viewModel ?: return
        // The view serves as the lifecycle owner, so updates are tied to its lifecycle.
        model.dataSet?.observe(view, Observer { result ->
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        refreshing = false
                        setSchools(result.data?.let { ArrayList(it) } ?: null, false)
                        // A null or an empty result shows the empty state, after the list has
                        // already been shown as empty.
                        if (result.data == null || result.data.isEmpty()) {
                            view.showEmpty()
                        }
                    }
                    RepositoryResult.Status.LOADING -> {
                        refreshing = true
                    }
                    RepositoryResult.Status.ERROR -> {
                        refreshing = false
                        // A missing result code is passed on as an empty string.
                        view.showError(result.resultCode ?: "")
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun setViewModel(viewModelContract: SchoolSearchFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun setRequestedSchoolName(name: String?) {
        requestedSchoolName = name
        // Example: a null name queries the view model with "" and a limit of 50.
        viewModel?.setQueryAndLimit(requestedSchoolName ?: "", 50)
    }

    override fun setSchools(schools: ArrayList<School>?, restoring: Boolean) {
        this.schools = schools
        // A null list is shown as empty; the second argument is true for fresh results and false
        // when replaying restored ones.
        viewContract?.showSchools(this.schools ?: arrayListOf(), !restoring)
    }

    override fun restoreView() {
        if (listShown) {
            // The self-assignment reruns the setter so the new view gets the saved refreshing
            // state.
            refreshing = refreshing
            setSchools(schools, true)
            // Reissues the restored query to the view model.
            setRequestedSchoolName(requestedSchoolName)
        }
    }

    public override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            refreshing = bundle.getBoolean("refreshing")
            listShown = bundle.getBoolean("listShown")
            // Goes through the setter, so a view model that is already set receives the query at
            // restore time.
            setRequestedSchoolName(bundle.getString("requestedSchoolName"))
            lastSearchMillis = bundle.getLong("lastSearchMillis")
            initialized = bundle.getBoolean("initialized")
            // Assigned directly rather than through setSchools, so nothing is shown until
            // restoreView.
            schools = bundle.getParcelableArrayList(School::class.java.name)
        }
    }

    public override fun saveState(outState: Bundle) {
        outState.putBoolean("refreshing", refreshing)
        outState.putBoolean("listShown", listShown)
        outState.putString("requestedSchoolName", requestedSchoolName)
        outState.putLong("lastSearchMillis", lastSearchMillis)
        outState.putBoolean("initialized", initialized)
        outState.putParcelableArrayList(School::class.java.name, schools)
    }

    override fun load() {
        ensureLoaded()
    }

    override fun setViewContract(viewContract: SchoolSearchView) {
        this.viewContract = viewContract
    }
}
