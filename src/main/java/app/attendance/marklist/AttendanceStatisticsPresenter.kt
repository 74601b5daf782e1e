/*
 * Presents attendance statistics by observing the view model's attendanceInfo LiveData and passing
 * each repository result on to the bound AttendanceStatisticsView. LOADING and finished results
 * drive the isRefreshing setter, which mirrors the flag into the view's loading indicator. Both
 * bindStatisticsView and renderViewModel must run before the first onStart. The observer is
 * attached through a lazy that runs only once, so if either is missing at that point the setup
 * quits early and is never repeated. The id, the flags and the last AttendanceInfo (as a
 * Parcelable) go through the saved-state Bundle.
 */
package app.attendance.marklist

import android.os.Bundle
import com.priritec.attendance.ui.fragments.contracts.AttendanceStatisticsFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceInfo
import app.logging.LoggerFactory
import app.repository3.RepositoryResult
import app.attendance.ui2.AttendanceStatisticsFragmentView
import app.attendance.ui2.AttendanceStatisticsView

class AttendanceStatisticsPresenter : AttendanceStatisticsFragmentView {

    /**
     * Each assignment, including the one in restoreState, passes the id to the view model and asks
     * it to retry. If renderViewModel has not run yet, only the field changes.
     */
    override var dataAccessId: Long = 0L
        set(value) {
            field = value
            this.viewModel?.dataAccessId = value
            this.viewModel?.apply {
                retry(isShowMarks, false)
            }
        }

    /**
     * Each assignment is pushed straight to the view's loading indicator, or skipped when no view
     * is bound.
     */
    override var isRefreshing: Boolean = false
        set(value) {
            field = value
            this.viewContract?.setLoading(value)
        }

    override var isLoading: Boolean = false

    override var isConnected: Boolean = true

    override var isShowMarks: Boolean = false

    private var viewContract: AttendanceStatisticsView? = null

    private var viewModel: AttendanceStatisticsFragmentContract.ViewModel? = null

    var attendanceInfo: AttendanceInfo? = null
        private set

    /**
     * Kotlin's lazy runs the block once even when observeAttendanceInfo returns early, so a later
     * onStart can't attach the observer.
     */
    private val lazyInitializer =
        lazy {
            observeAttendanceInfo()
        }

    private fun initialize() = lazyInitializer.value

    private fun observeAttendanceInfo() {
        val viewContract = this.viewContract ?: return
        val viewModel = this.viewModel ?: return
        val attendanceInfoLiveData = viewModel.attendanceInfo ?: return
        // The view is passed as the LifecycleOwner, so updates only arrive while its lifecycle is
        // active.
        attendanceInfoLiveData.observe(viewContract) {
            it?.let {
                when (it.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerFactory
                            .getLogger()
                            .info(javaClass.simpleName, "Attendance info retrieved successfully from view model")
                        isRefreshing = false
                        // The second argument is true once some info is already held. The first
                        // result (attendanceInfo null) therefore shows with the label, and later
                        // ones show without it. Info restored from a Bundle counts as already
                        // held.
                        updateAttendanceInfo(it.data, attendanceInfo != null)
                    }

                    RepositoryResult.Status.LOADING -> {
                        isRefreshing = true
                    }

                    RepositoryResult.Status.ERROR -> {
                        LoggerFactory
                            .getLogger()
                            .info(javaClass.simpleName, "Error with retrieving attendance info from view model")
                        isRefreshing = false
                        // A null result code is shown as an empty message.
                        viewContract.showMessage(it.resultCode ?: "")
                    }
                }
            }
        }
    }

    override fun bindStatisticsView(viewContract: AttendanceStatisticsView) {
        this.viewContract = viewContract
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            dataAccessId = it.getLong(KeyDataAccessId)
            isRefreshing = it.getBoolean(KeyRefreshing)
            // isLoading is stored under the "initialized" key.
            isLoading = it.getBoolean(KeyInitialized)
            isConnected = it.getBoolean(KeyConnected)
            attendanceInfo = it.getParcelable(AttendanceInfo::class.java.name)
        }
    }

    override fun onStart() {
        initialize()
    }

    override fun renderViewModel(viewModelContract: AttendanceStatisticsFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    override fun refresh() {
        // Assigning the field to itself re-runs the setter, which pushes the current loading state
        // back to a newly bound view.
        isRefreshing = isRefreshing
        this.viewModel?.dataAccessId = dataAccessId
        this.viewModel?.retry(isShowMarks, false)
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KeyDataAccessId, dataAccessId)
        outState.putBoolean(KeyRefreshing, isRefreshing)
        outState.putBoolean(KeyInitialized, isLoading)
        outState.putBoolean(KeyConnected, isConnected)
        outState.putParcelable(AttendanceInfo::class.java.name, attendanceInfo)
    }

    private var pendingLoad: Boolean = false

    /**
     * Clears pendingLoad on every call. A reload is asked for only when the screen becomes visible
     * and an id other than 0 is set. It is the one caller that passes true as retry's second
     * argument.
     */
    override fun setContentVisible(flag: Boolean) {
        pendingLoad = false
        if (dataAccessId != 0L) {
            if (flag) {
                this.viewModel?.apply {
                    retry(isShowMarks, true)
                }
            }
        }
    }

    /**
     * Stores the data before showing it, so attendanceInfo matches what is on screen. The view
     * gets the inverse of removeLabel.
     */
    fun updateAttendanceInfo(
        data: AttendanceInfo?,
        removeLabel: Boolean,
    ) {
        attendanceInfo = data
        this.viewContract
            ?.apply {
                showAttendanceInfo(attendanceInfo, !removeLabel)
            }
    }

    /**
     * Save and restore share these keys, so they must stay in step.
     */
    companion object {
        private const val KeyDataAccessId: String = "dataAccessId"

        private const val KeyRefreshing: String = "refreshing"

        private const val KeyInitialized: String = "initialized"

        private const val KeyConnected: String = "connected"
    }
}
