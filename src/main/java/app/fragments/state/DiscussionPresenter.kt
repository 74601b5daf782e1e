/*
 * Holds the state of a discussion list screen and relays results between a view and a view model.
 * The caller attaches the view and binds the view model first, then onViewCreated reads the lazy
 * dataLoader, which registers the observers once. Results from the data set change the refreshing
 * flag and push either items or a result code to the view, and a successful comment post triggers
 * a retry with true as its last argument. saveState and restoreState carry the ids, flags and
 * cached items through a Bundle under matching keys.
 */
package app.fragments.state

import android.os.Bundle
import android.os.Parcelable
import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract
import com.priritec.workset.ui.fragments.strategies.FragmentViewStrategy
import app.submissions.view.DiscussionPresenterContract
import app.submissions.view.DiscussionView
import logging.AppLogging
import app.repository3.RepositoryResult

class DiscussionPresenter: DiscussionPresenterContract {
    private var viewContract: DiscussionView? = null
    private var viewModel: DiscussionFragmentContract.ViewModel? = null
    private var strategy: FragmentViewStrategy? = null

    /**
     * Sent as the first argument of every retry and saved under the key "assignmentId".
     */
    private var id = 0L
    override var dataAccessId = 0L
    private var assignmentType = ""
    private var refreshing = false
    private var initialized = false
    private var hasMore = false
    private var autoRefresh = true
    private var visible = false
    private var busy = false
    private var pendingRetry = false
    /**
     * Last items handed to the view; restoreState fills it directly, so restored items reach the
     * view only on the next setDataItems.
     */
    private var dataCache: ArrayList<out Parcelable>? = null


    // Registers the view model observers the first time it is read
    private val dataLoader by lazy {
        // Both registrations sit in one lazy block, so they run at most once; if viewContract or
        // viewModel is still null on that first read, nothing is registered and later reads do not
        // try again.
        observeDataSet()
        observeAddComment()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves every field at its default.
        savedInstanceState?.let {
            dataAccessId = it.getLong("dataAccessId")
            setId(it.getLong("assignmentId"))
            setTitle(it.getString("assignmentType", ""))
            // setRefreshing also forwards to the view, but only if attachView has already run;
            // otherwise only the flag changes.
            setRefreshing(it.getBoolean("refreshing"))
            setLoading(it.getBoolean("initialized"))
            dataCache = it.getParcelableArrayList("dataCache")
        }
    }

    override fun attachView(viewContract: DiscussionView) {
        this.viewContract = viewContract
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun unload() {
    }

    override fun onViewCreated() {
        // Reading the property triggers the lazy block, so attachView and bindViewModel must come
        // before this call.
        dataLoader
    }

    override fun bindViewModel(viewModelContract: DiscussionFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun isAutoRefresh(): Boolean {
        return autoRefresh
    }

    override fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
    }

    override fun setEnabled(enabled: Boolean) {
        // Every call clears pendingRetry, but a retry goes out only when enabled is true and
        // dataAccessId is non-zero; for example, setEnabled(true) with dataAccessId 0 only clears
        // the flag.
        this.pendingRetry = false

        if (this.dataAccessId != 0L && enabled) {
            viewModel?.retry(id, this.dataAccessId, true)
        }
    }

    override fun refresh() {
        // isEmpty returns the refreshing flag, so this keeps the current value and sends it to the
        // view's setEnabled again.
        setRefreshing(isEmpty())

        // The view model gets the current access id before the retry, which passes false where
        // setEnabled and the comment observer pass true.
        viewModel?.dataAccessId = dataAccessId

        viewModel?.retry(id, this.dataAccessId, false)
    }

    override fun isBusy() = busy

    override fun setId(id: Long) {
        this.id = id
    }

    override fun getId(): Long {
        return id
    }

    override fun setTitle(title: String) {
        assignmentType = title
    }

    fun getAssignmentType() = assignmentType

    override fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        // The view's setEnabled mirrors refreshing, so it gets true while a load is running and
        // false after success or error.
        viewContract?.setEnabled(refreshing)
    }

    override fun isEmpty() = refreshing

    override fun setLoading(loading: Boolean) {
        this.initialized = loading
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putLong("assignmentId", getId())
        outState.putString("assignmentType", getAssignmentType())
        // The "refreshing" key stores isEmpty and the "initialized" key stores isLoading, matching
        // what restoreState reads back.
        outState.putBoolean("refreshing", isEmpty())
        outState.putBoolean("initialized", isLoading())
        outState.putParcelableArrayList("dataCache", getItems())
    }

    override fun isLoading() = initialized

    private fun observeDataSet() {
        viewContract?.let { view ->
            viewModel?.dataSet?.observe(view) { result ->
                result?.let {
                    when (result.status) {
                        RepositoryResult.Status.LOADING -> {
                            setRefreshing(true)
                        }

                        RepositoryResult.Status.SUCCESS -> {
                            AppLogging.getLogger().log(javaClass.simpleName, "Discussion items retrieved successfully from view model")

                            setRefreshing(false)

                            result.data?.let {
                                // Copying into a new ArrayList gives the cache its own list, in
                                // the type that saveState needs.
                                setDataItems(ArrayList(it), false)
                            } ?: run {
                                // Null data clears the cache, and setDataItems then shows an empty
                                // list.
                                setDataItems(null, false)
                            }
                        }

                        RepositoryResult.Status.ERROR -> {
                            AppLogging.getLogger().log(javaClass.simpleName, "Error with retrieving discussion items from view model")

                            setRefreshing(false)

                            // On error the view receives the result code through setTitle, or an
                            // empty string when it is null; cached items stay as they are.
                            view.setTitle(result.resultCode ?: "")
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun observeAddComment() {
        viewContract?.let { view ->
            viewModel?.observableAddDiscussionComment?.observe(view) { event ->
                val result = event as RepositoryResult<*>
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        AppLogging.getLogger().log(javaClass.simpleName, "Discussion comment added successfully through view model")

                        // After a successful post the list is reloaded for the same id and access
                        // id.
                        viewModel?.retry(id, this.dataAccessId, true)
                    }
                    RepositoryResult.Status.ERROR -> {
                        AppLogging.getLogger().log(javaClass.simpleName, "Error with adding discussion comment through view model")

                        view.setTitle(result.resultCode ?: "")
                    }
                    else -> {}
                }
            }
        }
    }

    override fun hasMore() = hasMore

    override fun setStrategy(strategy: FragmentViewStrategy?) {
        this.strategy = strategy
    }

    override fun getStrategy() = strategy

    override fun getItems(): ArrayList<out Parcelable>? {
        return dataCache
    }

    fun setDataItems(items: ArrayList<out Parcelable>?, hasMore: Boolean) {
        this.dataCache = items

        // A null cache is shown as an empty list, and the last argument is !hasMore, so calls from
        // the observer, which pass false, send true.
        viewContract?.showItems(dataCache ?: arrayListOf<Parcelable>(), !hasMore)
    }
}
