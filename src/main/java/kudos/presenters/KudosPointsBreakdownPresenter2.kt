/*
 * Drives a paged breakdown of student praise for a view. It holds the screen state, passes query
 * values to a bound view model, and turns the view model's loading, success and error results into
 * view calls. attachView and bindViewModel must both be called before init, because init registers
 * the one observer. After that, setting dataAccessId, refreshData and setEnabled each ask the view
 * model to retry. saveState and restoreState write the fields to a Bundle and read them back, and
 * restoring goes through the setters so an attached view is updated too.
 */
package kudos.presenters

import android.os.Bundle
import app.kudos.PointsBreakdownPresenter
import app.kudos.PointsBreakdownView
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownFragmentContract
import androidx.paging.PagedList
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.db.entities.User

class KudosPointsBreakdownPresenter2 : PointsBreakdownPresenter
 {

    // ---------------
    //  Fields
    // ---------------

    override var user: User? = null
    // A new id, including one set by restoreState, is copied into the bound view model, followed
    // by retry(false). With no view model bound, the id is only stored.
    override var dataAccessId: Long = 0
        set(dataAccessId) {
            field = dataAccessId
            viewModel?.let {
                it.dataAccessId = this.dataAccessId
                it.retry(false)
            }
        }
    var limit = 0
    private var isVisible = false
    private var isLoaded = false
    private var classId: Long = 0
    override var studentId: Long = 0
    private var position = 0
    private var isReloadPending = false
    private var kudosPoints: PagedList<StudentPraise>? = null
    private var viewContract: PointsBreakdownView? = null
    private var viewModel: KudosPointsBreakdownFragmentContract.ViewModel? = null
    private var isConnected = true
    // Kotlin's lazy runs observeKudosPoints at most once, so repeated init calls never add a
    // second observer. If the view or view model is still null on that first call, nothing is
    // observed, and later init calls do not try again.
    private val lazyInit = lazy {
        observeKudosPoints()
    }

    private fun initLazy() {
        lazyInit.value
    }

    private fun observeKudosPoints() {
        viewContract?.let { view ->
            viewModel?.dataSet?.observe(view) { result ->
                result?.let {
                    // Every status updates the loading flag, but only SUCCESS replaces
                    // kudosPoints. After LOADING or ERROR it still holds the last successful list.
                    when (it.status) {
                        RepositoryResult.Status.SUCCESS -> {
                            setRefreshing(false)
                            // maxLimit is passed as false, so showPoints receives true.
                            setBreakdown(it.data, false)
                        }
                        RepositoryResult.Status.LOADING -> {
                            setRefreshing(true)
                        }
                        RepositoryResult.Status.ERROR -> {
                            setRefreshing(false)
                            view.showError(it.resultCode ?: "")
                        }
                    }
                }
            }
        }
    }

    // ---------------
    //  Methods
    // ---------------

    override fun bindViewModel(viewModelContract: KudosPointsBreakdownFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun getBreakdown(): PagedList<StudentPraise>? {
        return kudosPoints
    }

    fun setBreakdown(breakdown: PagedList<StudentPraise>?, maxLimit: Boolean) {
        kudosPoints = breakdown
        viewContract?.showPoints(kudosPoints, !maxLimit)
    }

    override fun isLoaded(): Boolean {
        return isLoaded
    }

    override fun setBusy(loaded: Boolean) {
        isLoaded = loaded
    }

    override fun isConnected(): Boolean {
        return isConnected
    }

    override fun setConnected(connected: Boolean) {
        isConnected = connected
    }

    override fun isVisible(): Boolean {
        return isVisible
    }

    override fun setRefreshing(refreshing: Boolean) {
        // isVisible holds the loading flag, so isVisible() and the saved "refreshing" key both
        // report whether loading is shown.
        isVisible = refreshing
        viewContract?.setLoading(isVisible)
    }

    override fun setEnabled(enabled: Boolean) {
        isReloadPending = false
        // An id of 0 counts as unset, so no retry is requested until a non-zero id is set and
        // enabled is true.
        if (dataAccessId != 0L && enabled) {
            viewModel?.retry(true)
        }
    }

    fun getPersonalId(): Long {
        return classId
    }

    override fun setClassId(classId: Long) {
        this.classId = classId
    }

    override fun getPosition(): Int {
        return position
    }

    override fun setPosition(position: Int) {
        this.position = position
        viewContract?.showCount(this.position)
    }

    override fun init() {
        initLazy()
    }

    override fun refreshData() {
        // Re-applying the current position and loading flag pushes both to the view again, for
        // example to a newly attached view.
        setPosition(getPosition())
        setRefreshing(isVisible)
        viewModel?.let {
            it.setStudentId(studentId)
            it.dataAccessId = dataAccessId
            // The tab position is also used as the screen type sent to the view model.
            it.setScreenType(getPosition())
            it.retry(false)
        }
    }

    override fun attachView(viewContract: PointsBreakdownView) {
        this.viewContract = viewContract
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putLong("studentId", studentId)
        outState.putInt("limit", limit)
        outState.putLong("personalId", getPersonalId())
        outState.putBoolean("refreshing", isVisible)
        outState.putBoolean("initialized", isLoaded)
        outState.putBoolean("connected", isConnected)
        outState.putInt("tabPosition", position)
        outState.putParcelable(User::class.java.name, user)
    }

    // A null bundle changes nothing, and missing keys read back as 0 or false. dataAccessId is
    // assigned first, so its setter may start a retry before studentId and the position are
    // restored.
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            dataAccessId = it.getLong("dataAccessId")
            studentId = it.getLong("studentId")
            limit = it.getInt("limit")
            setClassId(it.getLong("personalId"))
            setRefreshing(it.getBoolean("refreshing"))
            setBusy(it.getBoolean("initialized"))
            setConnected(it.getBoolean("connected"))
            setPosition(it.getInt("tabPosition"))
            user = it.getParcelable(User::class.java.name)
        }
    }
}
