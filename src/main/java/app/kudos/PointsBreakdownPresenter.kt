package app.kudos

import androidx.paging.PagedList
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownFragmentContract
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.db.entities.User

import app.state.SessionState

/**
 * Points breakdown presenter; position is an int with its own getter and setter.
 */
interface PointsBreakdownPresenter : SessionState {

    override var dataAccessId: Long

    var user: User?

    var studentId: Long

    /** The student's praises of the selected tab, as the view model pages them. */
    fun getBreakdown(): PagedList<StudentPraise>?

    fun isLoaded(): Boolean

    fun setEnabled(enabled: Boolean)

    fun getPosition(): Int

    fun setPosition(position: Int)

    fun attachView(view: PointsBreakdownView)

    fun bindViewModel(viewModel: KudosPointsBreakdownFragmentContract.ViewModel)

    fun setClassId(classId: Long)

    fun setBusy(busy: Boolean)

    fun isVisible(): Boolean

    fun isConnected(): Boolean

    fun setConnected(connected: Boolean)

    fun setRefreshing(refreshing: Boolean)

    /** Starts observing the view model's praises; the view must be attached first. */
    fun init()

    /** Hands the student, data access id and tab to the view model and asks it to load. */
    fun refreshData()

    override fun isActive(): Boolean = isLoaded()

    override fun setActive(active: Boolean) = setBusy(active)

    override fun isNew(): Boolean = !isLoaded()

    /** The tab, as the tab listener reads it. */
    fun selectedTabPosition(): Int = getPosition()

    /** A tab chosen: the list of that tab (all, positive, negative) loads. */
    fun selectTab(position: Int) {
        setPosition(position)
        refreshData()
    }

    /** Pull to refresh: a forced reload. */
    fun loadData(force: Boolean) = setEnabled(force)
}
