/*
 * Drives a badge breakdown screen by observing two LiveData streams from a bound view model and
 * passing their results to an attached view. The dataSet stream supplies the breakdown items,
 * which are shown through updateBadges. The containerDataSet stream supplies a User; when that
 * user's badge id count differs from the current item count, the ids are pushed back to the view
 * model and a reload starts. Several setters have side effects: dataAccessId and isEnabled start
 * reloads, while isRefreshing and position refresh the view. Callers attach the view and bind the
 * view model before initialize(), call start() to replay state, and use saveState/restoreState
 * across recreation.
 */
package kudos.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import app.kudos.BadgesBreakdownPresenter
import app.kudos.BadgesBreakdownView
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesBreakdownFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem
import uk.co.pelrevan.android.db.entities.User

class KudosBadgesBreakdownPresenter : BadgesBreakdownPresenter {
    private var viewContract: BadgesBreakdownView? = null
    private var viewModel: KudosBadgesBreakdownFragmentContract.ViewModel? = null

    // Subscriptions are set up only once, on the first initialize() call
    private val lazyInit = lazy {
        runDataSubscription()
        runContainerSubscription()
    }

    private fun ensureInitialized() {
        // Reading value runs the lazy block at most once and later calls only get the cached Unit,
        // so if viewContract is still null on the first call, the early returns in the subscribe
        // methods leave nothing observed and nothing retries.
        lazyInit.value?.let {}
    }

    private fun runContainerSubscription() {
        subscribeContainerData()
    }

    private fun runDataSubscription() {
        subscribeDataSet()
    }

    private fun subscribeContainerData() {
        val contract = viewContract ?: return
        // The view serves as the LifecycleOwner, so results arrive only while it is at least
        // started, and the observer is removed when it is destroyed.
        viewModel?.containerDataSet?.observe(contract, Observer { result ->
            when (result?.status) {
                RepositoryResult.Status.SUCCESS -> {
                    isRefreshing = false
                    result.data?.let { user ->
                        if (user.studentBadgeIds.size != (badges?.size ?: 0)) {
                            studentBadgeIds = user.studentBadgeIds
                            viewModel?.studentBadgeIds = user.studentBadgeIds
                            viewModel?.retry(true)
                        }
                    }
                }
                RepositoryResult.Status.LOADING -> {
                    isRefreshing = true
                }
                RepositoryResult.Status.ERROR -> {
                    isRefreshing = false
                    contract.showError(result.resultCode ?: "")
                }
                null -> {}
            }
        })
    }

    private fun subscribeDataSet() {
        val contract = viewContract ?: return
        viewModel?.dataSet?.observe(contract, Observer { result ->
            when (result?.status) {
                RepositoryResult.Status.SUCCESS -> {
                    isRefreshing = false
                    // The data is copied into a new ArrayList before it is stored, and passing
                    // false for isFirst makes the view's last flag true.
                    updateBadges(result.data?.let { ArrayList(it)}, false)
                }
                RepositoryResult.Status.LOADING -> {
                    isRefreshing = true
                }
                RepositoryResult.Status.ERROR -> {
                    isRefreshing = false
                    contract.showError(result.resultCode ?: "")
                }
                null -> {}
            }
        })
    }

    override var isRefreshing: Boolean = false
        set(value) {
            field = value
            viewContract?.setLoading(value)
        }

    override var position: Int = 0
        set(value) {
            field = value
            viewContract?.showCount(value)
        }

    override var isFilteredMode: Boolean = false
        set(value) {
            field = value
        }

    override var isConnected: Boolean = true
    /**
     * Every assignment, including the one in restoreState, pushes the id to the view model and
     * calls retry(false).
     */
    override var dataAccessId: Long = 0
        set(value) {
            field = value
            viewModel?.dataAccessId = value
            viewModel?.retry(false)
        }

    override var isEnabled: Boolean = false
        set(value) {
            field = value
            // Only assigning true while dataAccessId is nonzero reloads the container; assigning
            // false just stores the flag.
            if (dataAccessId != 0L && value == true) {
                viewModel?.retryContainer(true)
            }
        }

    override var badges: ArrayList<KudosBadgesBreakdownItem>? = null

    override var user: User? = null
    var schoolId: Long = 0
    override var studentBadgeIds: List<Long> = ArrayList()
    override var badgeCount: Long = 0

    override fun start() {
        // Re-apply the current values so the view is updated
        position = position
        isRefreshing = isRefreshing
        // This writes straight to the view model rather than through the dataAccessId setter, so
        // no extra retry(false) is issued here.
        viewModel?.dataAccessId = dataAccessId
        viewModel?.studentId = studentId
        viewModel?.studentBadgeIds = studentBadgeIds
        // When disabled, only the data set is reloaded; when enabled, the isEnabled setter runs
        // again and calls retryContainer(true) if dataAccessId is nonzero.
        if(isEnabled.not()) {
            viewModel?.retry(false)
        }else{
            isEnabled = true
        }
    }

    override fun initialize() {
        ensureInitialized()
    }

    fun updateBadges(badges: ArrayList<KudosBadgesBreakdownItem>?, isFirst: Boolean) {
        this.badges = badges
        // A null list is shown as empty, position 0 sets the second flag, and the last flag is the
        // inverse of isFirst.
        viewContract?.showBreakdown(badges ?: ArrayList(), position == 0, isFilteredMode, !isFirst)
    }

    override var studentId: Long = 0

    /**
     * badgeCount is written under the targetBadgeId key and studentBadgeIds under studentIds, and
     * restoreState reads back the same keys.
     */
    override fun saveState(outState: Bundle) {
        with(outState) {
            putLong("dataAccessId", dataAccessId)
            putLong("personalId", personalId)
            putBoolean("refreshing", isRefreshing)
            putBoolean("initialized", isInitialized)
            putBoolean("connected", isConnected)
            putParcelableArrayList(KudosBadgesBreakdownItem::class.java.name, badges)
            putLong("studentId", studentId)
            putLongArray("studentIds", studentBadgeIds.toLongArray())
            putLong("schoolId", schoolId)
            putBoolean("isFilteredMode", isFilteredMode)
            putLong("targetBadgeId", badgeCount)
            putParcelable(User::class.java.name, user)
        }
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // Restoring goes through the setters, so dataAccessId triggers retry(false) on a bound
            // view model and isRefreshing calls setLoading on an attached view.
            dataAccessId = it.getLong("dataAccessId")
            personalId = it.getLong("personalId")
            isRefreshing = it.getBoolean("refreshing")
            isInitialized = it.getBoolean("initialized")
            isConnected = it.getBoolean("connected")
            badges = it.getParcelableArrayList(KudosBadgesBreakdownItem::class.java.name)
            studentId = it.getLong("studentId")
            // A missing array restores as an empty list.
            studentBadgeIds = it.getLongArray("studentIds")?.let { ids -> ArrayList(ids.toList()) } ?: ArrayList()
            schoolId = it.getLong("schoolId")
            isFilteredMode = it.getBoolean("isFilteredMode")
            badgeCount = it.getLong("targetBadgeId")
            user = it.getParcelable(User::class.java.name)
        }
    }

    override var isInitialized: Boolean = false

    override var personalId: Long = 0

    override fun attachView(viewContract: BadgesBreakdownView) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: KudosBadgesBreakdownFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }
}
