package app.kudos

import android.os.Bundle
import app.state.SessionState
import com.priritec.kudos.ui.fragments.contracts.KudosLeaderboardFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.User

/**
 * Leaderboard presenter: the students ranked, the student in focus, the tab (position) shown and
 * the search query (name), kept across recreation.
 */
interface LeaderboardPresenter : SessionState {

    val students: ArrayList<KudosClassStudent>?

    var isConnected: Boolean

    override var dataAccessId: Long

    /** The student the leaderboard opens on (the profile's student). */
    var focusStudentId: Long

    /** The signed-in user's id. */
    var personalId: Long

    var user: User?

    /** The tab shown: combined, positive or negative points. */
    var position: Int

    var isLoaded: Boolean

    /** The search query. */
    var name: String?

    var isRefreshing: Boolean

    var isDisplayPointsEnabled: Boolean

    var studentIds: List<Long>

    fun attachView(viewContract: LeaderboardView)

    fun bindViewModel(viewModelContract: KudosLeaderboardFragmentContract.ViewModel)

    fun applyToViewModel()

    fun initialize()

    fun setEnabled(value: Boolean)

    override fun saveState(outState: Bundle)

    override fun restoreState(savedInstanceState: Bundle?)

    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false

    // The names the fragment, its view, mapper and listeners read the state under.

    val rank: Long get() = focusStudentId

    fun setPeriodId(periodId: Long) {
        focusStudentId = periodId
    }

    fun setClassId(classId: Long) {
        personalId = classId
    }

    fun setBusy(busy: Boolean) {
        isLoaded = busy
    }

    val displayPoints: Boolean get() = isDisplayPointsEnabled

    val selectedTab: Int get() = position

    fun selectTab(tab: Int) {
        position = tab
    }

    fun loadingInProgress(): Boolean = isRefreshing

    fun leaderboardRows(): ArrayList<KudosClassStudent>? = students

    fun currentStudentId(): Long = focusStudentId

    fun searchQuery(): String? = name

    /** Loads the leaderboard again; forced when asked (pull to refresh). */
    fun loadData(force: Boolean) {
        setEnabled(force)
    }
}
