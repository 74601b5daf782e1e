package app.kudos

import android.os.Bundle
import app.state.SessionState
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesFragmentContract
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

/**
 * Badges presenter: the school's badges to award to the chosen students, kept across recreation.
 */
interface BadgesPresenter : SessionState {

    var isEnabled: Boolean

    var isConnected: Boolean

    var isRefreshing: Boolean

    override var dataAccessId: Long

    var schoolId: Long

    /** The signed-in user's id. */
    var personalId: Long

    var assignmentId: Long

    var user: User?

    val selection: AppEntity?

    var studentIds: MutableList<Long>

    /** The students the badge is awarded to. */
    var entities: List<AppEntity>

    var isInitialized: Boolean

    fun attachView(viewContract: BadgesView)

    fun bindViewModel(viewModelContract: KudosBadgesFragmentContract.ViewModel)

    fun start()

    fun initialize()

    override fun saveState(outState: Bundle)

    override fun restoreState(bundle: Bundle?)

    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false

    // The names the fragment, its view and listeners read the state under.

    val isLoaded: Boolean get() = isInitialized

    fun setBusy(busy: Boolean) {
        isInitialized = busy
    }

    fun setClassId(classId: Long) {
        personalId = classId
    }

    var badgeIds: List<AppEntity>
        get() = entities
        set(value) {
            entities = value
        }

    var badgeId: Long
        get() = assignmentId
        set(value) {
            assignmentId = value
        }

    val periodId: Long get() = assignmentId

    fun isLoading(): Boolean = isRefreshing

    /**
     * Subscribes the view to the badges (once) and loads them again; forced when asked (pull to
     * refresh).
     */
    fun loadData(force: Boolean = false) {
        initialize()
        if (force) isEnabled = true else start()
    }
}
