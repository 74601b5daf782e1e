/*
 * Keeps the state of an insight detail panel and moves data between an AnimatedPanel view and a
 * view model. The view and view model are attached first, then onViewCreated registers observers
 * once through the lazy dataLoader. Loaded comment lists are stored as viewers and rendered
 * together with the insight, tab position and current mode through showInsight, which refresh and
 * setMode also call. The panel state is saved to and restored from a Bundle, with the insight and
 * strategy stored under their class names. The mode, user type and user ids are not part of it.
 */
package app.fragments.state

import android.os.Bundle
import android.os.Parcelable
import com.priritec.workset.ui.fragments.contracts.InsightDetailsFragmentContract
import com.priritec.workset.ui.fragments.strategies.UserInsightStrategy
import app.submissions.view.AnimatedPanel
import app.submissions.view.InsightDetailsPresenterContract
import logging.AppLogging
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.db.entities.Insight

class InsightDetailsPresenter: BaseStatefulPresenter(), InsightDetailsPresenterContract {
    private var viewContract: AnimatedPanel? = null
    private var viewModel: InsightDetailsFragmentContract.ViewModel? = null
    private var strategy: UserInsightStrategy? = null

    /**
     * Read and written only through setId and getId.
     */
    private var lastUpdated = 0L
    private var accessId = 0L
    private var refreshing = false
    private var initialized = false
    private var tabPosition = 0
    private var commentPanelVisible = false
    private var insight: Insight? = null
    private var submissions: List<Parcelable>? = null
    private var viewers: List<Parcelable>? = null
    private var userType = ""
    /**
     * Together with userType, these are the arguments of every retry, and they come only from
     * their setters.
     */
    private var userIds = listOf<Long>()
    /**
     * Passed to every showInsight call; it starts as DEFAULT and is not saved, so a restored
     * instance shows DEFAULT until setMode runs.
     */
    private var activatedScreen: InsightDetailsPresenterContract.InsightMode = InsightDetailsPresenterContract.InsightMode.DEFAULT
    private var connected = true

    // Registers the view model observers the first time it is read
    private val dataLoader by lazy {
        // Runs at most once; a null view or view model at the first read means no observer is ever
        // registered.
        observeDataSet()
        observeAddComment()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Most values go through setters, but viewers is assigned directly, so nothing is
            // rendered until showComments or setMode runs.
            setDataAccessId(it.getLong("dataAccessId"))
            setConnected(it.getBoolean("connected"))
            setPosition(it.getInt("tabPosition"))
            setVisible(it.getBoolean("commentPanelVisible"))
            setInsight(it.getParcelable(Insight::class.java.name))
            setSubmissions(it.getParcelableArrayList("submissions"))
            this.viewers = it.getParcelableArrayList("viewers")
            setRefreshing(it.getBoolean("refreshing"))
            setLoading(it.getBoolean("initialized"))
            setStrategy(it.getParcelable(UserInsightStrategy::class.java.name))
        }
    }

    override fun setInsight(insight: Insight?) {
        this.insight = insight
    }

    override fun setVisible(visible: Boolean) {
        this.commentPanelVisible = visible
    }

    override fun setSubmissions(submissions: List<Parcelable>?) {
        this.submissions = submissions
    }

    override fun setEnabled(enabled: Boolean) {
        // A retry goes out only when enabled is true and the access id is non-zero, and it uses
        // userType and userIds rather than the id.
        if (this.dataAccessId != 0L && enabled) {
            viewModel?.retry(this.userType, userIds, true)
        }
    }

    override fun onViewCreated() {
        dataLoader
    }

    override fun setId(id: Long) {
        // The id value is kept in lastUpdated.
        this.lastUpdated = id
    }

    override fun getId() = lastUpdated

    override fun setDataAccessId(dataAccessId: Long) {
        this.accessId = dataAccessId
    }

    override val dataAccessId: Long
        get() = accessId

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun setUserType(userType: String) {
        this.userType = userType
    }

    override fun setUserIds(userIds: List<Long>) {
        this.userIds = userIds
    }

    fun getUserType(): String {
        return userType
    }

    fun getUserIds(): List<Long> {
        return userIds
    }

    fun setRefreshing(refreshing: Boolean) {
        // Only the flag changes here; the view is not told.
        this.refreshing = refreshing
    }

    override fun isEmpty() = refreshing

    override fun setLoading(loading: Boolean) {
        this.initialized = loading
    }

    override fun isLoading() = initialized

    override fun isConnected() = connected

    override fun setPosition(tabPosition: Int) {
        this.tabPosition = tabPosition
    }

    fun getTabPosition() = tabPosition

    fun isCommentPanelVisible() = commentPanelVisible

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("connected", isConnected())
        outState.putInt("tabPosition", getTabPosition())
        outState.putBoolean("commentPanelVisible", isCommentPanelVisible())
        outState.putParcelable(Insight::class.java.name, getInsight())
        // putParcelableArrayList needs an ArrayList, so each list is copied; a null list stays
        // null through ?.let.
        outState.putParcelableArrayList("submissions", getSubmissions()?.let { ArrayList(it) })
        outState.putParcelableArrayList("viewers", getComments()?.let { ArrayList(it) })
        // The "refreshing" key stores isEmpty, which returns the refreshing flag.
        outState.putBoolean("refreshing", isEmpty())
        outState.putBoolean("initialized", isLoading())
        outState.putParcelable(UserInsightStrategy::class.java.name, getStrategy())
    }

    private fun observeDataSet() {
        viewContract?.let { view ->
            viewModel?.dataSet?.observe(view) { result ->
                result?.let {
                    when (result.status) {
                        RepositoryResult.Status.LOADING -> {
                            setRefreshing(true)
                        }

                        RepositoryResult.Status.SUCCESS -> {
                            // Success data is cast to List<Parcelable> without a check and shown
                            // with resume false, so showInsight's last argument is true.
                            setRefreshing(false)

                            result.data?.let {
                                @Suppress("UNCHECKED_CAST")
                                showComments(it as List<Parcelable>, false)
                            } ?: run {
                                // Null data replaces viewers with an empty list.
                                showComments(listOf(), false)
                            }
                        }

                        RepositoryResult.Status.ERROR -> {
                            // An error only clears refreshing; viewers and the view stay
                            // unchanged.
                            setRefreshing(false)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun observeAddComment() {
        viewContract?.let { view ->
            viewModel?.observableAddComment?.observe(view) { result ->
                when ((result as RepositoryResult<*>).status) {
                    RepositoryResult.Status.SUCCESS -> {
                        AppLogging.getLogger().log(javaClass.name, "Comment added successfully through view model")
                    }
                    RepositoryResult.Status.ERROR -> {
                        AppLogging.getLogger().log(javaClass.name, "Error with adding comment through view model")
                    }
                    else -> {}
                }
            }
        }
    }

    override fun attachView(viewContract: AnimatedPanel) {
        this.viewContract = viewContract
    }

    override fun setStrategy(strategy: UserInsightStrategy?) {
        this.strategy = strategy
    }

    override fun showComments(viewers: List<Parcelable>, resume: Boolean) {
        // Stored before rendering, so getComments and saveState return what the view is showing.
        this.viewers = viewers

        viewContract?.showInsight(viewers, insight, tabPosition, activatedScreen, !resume)
    }

    override fun refresh() {
        // The cached comments are first re-rendered in the current mode with resume true, so
        // showInsight gets false; then the view model receives the access id and a retry with
        // false.
        setMode(activatedScreen, true)

        viewModel?.dataAccessId = dataAccessId

        viewModel?.retry(this.userType, userIds, false)
    }

    override fun bindViewModel(viewModelContract: InsightDetailsFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun setMode(mode: InsightDetailsPresenterContract.InsightMode, resume: Boolean) {
        // The mode is stored before rendering, and a null comment cache is shown as an empty list.
        activatedScreen = mode

        viewContract?.showInsight(getComments() ?: listOf<Parcelable>(), getInsight(), getTabPosition(), activatedScreen, !resume)
    }

    override fun getStrategy(): UserInsightStrategy? {
        return strategy
    }

    override fun getInsight(): Insight? {
        return insight
    }

    override fun getSubmissions(): List<Parcelable>? {
        return submissions
    }

    override fun getComments(): List<Parcelable>? {
        return viewers
    }

    override fun getMode(): InsightDetailsPresenterContract.InsightMode {
        return activatedScreen
    }
}
