package app.kudos

import com.priritec.kudos.ui.fragments.contracts.KudosBadgesBreakdownFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem
import uk.co.pelrevan.android.db.entities.User

import app.state.SessionState

/**
 * Badge breakdown presenter: the student's badges, the tab shown (0: the badges with their counts,
 * 1: each award), and the filter to one badge (a badge of the counts opened on its own).
 */
interface BadgesBreakdownPresenter : SessionState {

    override var dataAccessId: Long

    var isRefreshing: Boolean

    var position: Int

    /** Only the awards of one badge (badgeCount holds its id), without the tabs. */
    var isFilteredMode: Boolean

    var isConnected: Boolean

    /** Set true, it reloads the student (whose badge ids then reload the badges). */
    var isEnabled: Boolean

    var badges: ArrayList<KudosBadgesBreakdownItem>?

    var user: User?

    var studentBadgeIds: List<Long>

    /** The badge the breakdown is filtered to (the arguments' target badge id). */
    var badgeCount: Long

    var studentId: Long

    var isInitialized: Boolean

    var personalId: Long

    fun start()

    fun initialize()

    fun attachView(viewContract: BadgesBreakdownView)

    fun bindViewModel(viewModelContract: KudosBadgesBreakdownFragmentContract.ViewModel)

    override fun isActive(): Boolean = isInitialized

    override fun setActive(active: Boolean) {
        isInitialized = active
    }

    override fun isNew(): Boolean = !isInitialized

    // The names the screen, its view and listeners call these by.

    val isLoaded: Boolean get() = isInitialized

    fun setBusy(busy: Boolean) {
        isInitialized = busy
    }

    var classId: Long
        get() = badgeCount
        set(value) {
            badgeCount = value
        }

    fun setBadgeId(badgeId: Long) {
        personalId = badgeId
    }

    val selectedTab: Int get() = position

    fun selectTab(tab: Int) {
        position = tab
    }

    /** The screen shown: the loads it observes start. */
    fun loadData() = initialize()

    /** Pull to refresh. */
    fun loadData(force: Boolean) {
        isEnabled = force
    }

    fun getData(): ArrayList<KudosBadgesBreakdownItem>? = badges

    fun isPolicyMode(): Boolean = isFilteredMode

    /** The badge the list is filtered to, in filtered mode. */
    fun getPolicy(): Long = badgeCount

    fun isLoading(): Boolean = isRefreshing
}
