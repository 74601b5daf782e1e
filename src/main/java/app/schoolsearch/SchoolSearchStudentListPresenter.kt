/*
 * Holds the state of a school search screen and passes it to the view as an ActionRouter snapshot
 * whenever publishState runs. setPresenter and bindViewModel must both be called before the first
 * ensureLoaded, because that call registers the single observer that fills the student list and
 * the refreshing flag from repository results. saveState and restoreState carry the same fields
 * through a Bundle under matching keys.
 */
package app.schoolsearch

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import app.navigation2.ContainerFeature
import app.repository3.RepositoryResult
import app.search.actions.ActionRouter
import app.search.presenter.SearchContract
import app.search.presenter.SearchViewContract
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import com.priritec.students.ui.fragments.contracts.SchoolSearchStudentListFragmentContract

class SchoolSearchStudentListPresenter : SearchContract {
	/**
	 * Replaced as a whole on each successful result with non-null data and read only through
	 * getSchoolSearchStudentList.
	 */
	private var studentList: List<Any> by InitialValueDelegate(emptyList())

	// Starts observing the search results the first time it is read
	private val loadStudentsLazy by lazy {
		// The lazy block runs once, so if the view or view model is still null at the first read,
		// no observer is registered and later ensureLoaded calls do not try again.
		loadSchoolSearchStudents()
	}

	/**
	 * Set after an error message is shown and cleared only by retry, so a run of errors shows one
	 * message until the next retry.
	 */
	private var retryRequested = false

	/**
	 * Copied into the view model by retry and kept across saveState and restoreState.
	 */
	override var dataAccessId: Long = 0

	private var searchQuery: String? by ValueDelegate()

	private var viewContract: SearchViewContract? = null

	private var expandedSearch = false

	private var containerFeature: ContainerFeature = ContainerFeature.UNKNOWN

	private var connected = false

	private var viewModel: SchoolSearchStudentListFragmentContract.ViewModel? = null

	override fun publishState() {
		// The snapshot takes the update flag before the next line clears it, so the router sees
		// true once per batch of new data.
		val actionRouter = ActionRouter(getSchoolSearchStudentList(),
				dataHasUpdates, getQuery(), isRefreshing())
		// Updates are reported to the view only once
		if(dataHasUpdates) dataHasUpdates = false
		// The flag has already been cleared even when no view is attached.
		viewContract?.bindCallback(actionRouter)
	}

	override fun setStudents(feature: ContainerFeature) {
		containerFeature = feature
	}

	override fun setQuery(query: String?) {
		searchQuery = query
	}

	override fun saveState(outState: Bundle) {
		outState.apply {
			putLong("data_access_id", dataAccessId)
			putBoolean("connected", isConnected())
			putBoolean("refreshing", isRefreshing())
			putBoolean("retry_requested", retryRequested)
			// This key holds isLoading(), which returns expandedSearch, and restoreState hands it
			// back through setLoading.
			putBoolean("expanded_search", isLoading())
			putString("search_query", getQuery())
			putBoolean("data_has_updates", dataHasUpdates)
			putParcelable("container_feature", getStudents())
		}
	}

	/**
	 * Set by the observer when a success carries data and cleared by publishState.
	 */
	private var dataHasUpdates: Boolean = false

	/**
	 * Renames the generated setter so its JVM signature doesn't clash with the public
	 * setRefreshing(Boolean).
	 */
	@set:JvmName("putRefreshing")
	private var refreshing by InitialValueDelegate(false)

	override fun ensureLoaded() {
		// Only reading the lazy property matters, since that triggers the observer registration
		// the first time.
		loadStudentsLazy
	}

	override fun getQuery(): String? {
		return searchQuery
	}

	override fun setLoading(expanded: Boolean) {
		expandedSearch = expanded
	}

	private fun getSchoolSearchStudentList(): List<Any> {
		return studentList
	}

	private fun loadSchoolSearchStudents() {
		viewContract?.let { view ->
			viewModel?.schoolSearchStudents?.observe(view, Observer {
				when(it.status) {
					RepositoryResult.Status.SUCCESS -> {
						@Suppress("UNCHECKED_CAST")
						val obtained = it.data as List<Any>?
						obtained?.let { result ->
							dataHasUpdates = true
							setSchoolSearchStudentList(result)
						}
						setRefreshing(false)
					}
					RepositoryResult.Status.ERROR -> {
						// The error message is shown only until a retry was requested
						if(!retryRequested) {
							// A missing result code shows an empty message.
							view.showMessage(it.resultCode ?: "")
							retryRequested = true
						}
						setRefreshing(false)
					}
					RepositoryResult.Status.LOADING -> {
						setRefreshing(true)
					}
				}
			})
		}
	}

	private fun setSchoolSearchStudentList(list: List<Any>) {
		studentList = list
	}

	override fun restoreState(bundle: Bundle?) {
		bundle?.apply {
			// Bundle getters return 0, false or null for missing keys, so a bundle without them
			// resets these fields.
			dataAccessId = getLong("data_access_id")
			setConnected(getBoolean("connected"))
			setRefreshing(getBoolean("refreshing"))
			retryRequested = getBoolean("retry_requested")
			setLoading(getBoolean("expanded_search"))
			setQuery(getString("search_query"))
			dataHasUpdates = getBoolean("data_has_updates")
			// From API 33 the typed getParcelable is used. Older versions cast the result, and a
			// missing or foreign value leaves the current feature in place.
			@Suppress("DEPRECATION")
			val features =
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
					getParcelable(
						"container_feature",
						ContainerFeature::class.java
					) else
					getParcelable<Parcelable>(
						"container_feature"
					) as? ContainerFeature

			features?.also {
				setStudents(it)
			}
		}
	}

	override fun getStudents(): ContainerFeature {
		return containerFeature
	}

	fun setRefreshing(refreshing: Boolean) {
		this.refreshing = refreshing
	}

	override fun setPresenter(viewContract: SearchViewContract) {
		this.viewContract = viewContract
	}

	override fun isConnected(): Boolean {
		return connected
	}

	override fun bindViewModel(viewModelContract: SchoolSearchStudentListFragmentContract.ViewModel) {
		viewModel = viewModelContract
	}

	override fun setConnected(connected: Boolean) {
		this.connected = connected
	}

	override fun retry() {
		// The view model gets the current id before retrying, and clearing the flag lets the next
		// error show its message again.
		viewModel?.dataAccessId = dataAccessId
		retryRequested = false
		viewModel?.retry(false)
	}

	fun isRefreshing(): Boolean {
		return refreshing
	}

	override fun isLoading(): Boolean {
		return expandedSearch
	}

}
