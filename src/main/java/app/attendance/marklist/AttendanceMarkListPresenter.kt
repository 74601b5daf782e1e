/*
 * Shows a student's attendance marks by connecting a view model's live repository result to a
 * mark-list view. The view and view model are attached through bindMarkListView and
 * renderViewModel, then initialize subscribes once, using the view as the lifecycle owner. Each
 * successful result with data stores both mark lists and sets a diff-clear flag, which the next
 * publishState sends to the view and then clears. The connected, refreshing and two hidden flags
 * are saved to and restored from a Bundle under matching keys.
 */
package app.attendance.marklist

import app.attendance3.AttendanceStudentMarksAggregate
import android.os.Bundle
import androidx.lifecycle.Observer
import app.attendance.ui2.AttendanceStudentMarkFragmentView
import app.attendance.ui2.AttendanceStudentMarkListView
import com.priritec.attendance.ui.fragments.contracts.AttendanceStudentMarkListFragmentContract
import attendancemodels.AttendanceStudentMarksState
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

class AttendanceMarkListPresenter : AttendanceStudentMarkFragmentView {
    override var dataAccessId: Long = 0L
    private var connected: Boolean = false
    /**
     * Set true on LOADING and false on SUCCESS or ERROR, and publishState passes it to the view as
     * isCanEdit.
     */
    var isRefreshing: Boolean by InitialValueDelegate(value = false)
    private var isLessonMarksHidden = true
    private var isSessionMarksHidden = true
    private var sessionEditable = false
    /**
     * Only the first publishState after new data reports clearDiff true, because publishState
     * resets this flag once it has been read.
     */
    private var isViewUpdated = false
    private var mAttendanceStudentMarkList = emptyList<AttendanceStudentMark>()
    private var attendanceStudentMarkList: List<AttendanceMark> by InitialValueDelegate(value = emptyList())
    private var viewContract: AttendanceStudentMarkListView? = null
    private var viewModel: AttendanceStudentMarkListFragmentContract.ViewModel? = null

    // Starts observing the marks only once, on first initialization.
    private val lazyReload: Lazy<Unit> = lazy {
        loadAttendanceMarks()
    }


    /**
     * A null bundle leaves every field at its default; the keys must stay identical to those
     * written in saveState.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            dataAccessId = it.getLong("data_access_id")
            setConnected(it.getBoolean("connected"))
            isRefreshing = it.getBoolean("refreshing")
            isLoading = it.getBoolean("is_lesson_marks_hidden")
            isEmpty = it.getBoolean("is_session_marks_hidden")
        }
    }

    override fun renderViewModel(viewModel: AttendanceStudentMarkListFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun isConnected(): Boolean = connected

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun retry() {
        viewModel?.dataAccessId = dataAccessId
        // The current loading, empty and editable flags are passed along, with a fixed false as
        // the first argument.
        viewModel?.retry(false, isLoading, isEmpty, isEditable)
    }

    /**
     * isLoading and isEmpty are backed by the lesson and session hidden flags, which is why they
     * are saved under those key names.
     */
    override var isLoading: Boolean
        get() = isLessonMarksHidden
        set(value) {
            this.isLessonMarksHidden = value
        }

    override var isEmpty: Boolean
        get() = isSessionMarksHidden
        set(value) {
            this.isSessionMarksHidden = value
        }

    override var isEditable: Boolean
        get() = sessionEditable
        set(value) {
            this.sessionEditable = value
        }

    override fun saveState(outState: Bundle) {
        outState.putLong("data_access_id", dataAccessId)
        outState.putBoolean("connected", isConnected())
        outState.putBoolean("refreshing", isRefreshing)
        outState.putBoolean("is_lesson_marks_hidden", isLoading)
        outState.putBoolean("is_session_marks_hidden", isEmpty)
    }


    override fun bindMarkListView(viewContract: AttendanceStudentMarkListView) {
        this.viewContract = viewContract
    }

    /**
     * The view must be bound before the first call, because an early return in loadAttendanceMarks
     * still completes the lazy value, and later calls then never subscribe.
     */
    override fun initialize() {
        ensureInitialized()
    }

    override fun publishState() {
        // The state is built before the flag is cleared, so it carries the value set by the last
        // successful load.
        val state = AttendanceStudentMarksState(
            attendanceStudentMarkList = mAttendanceStudentMarkList,
            attendanceMarkList = attendanceStudentMarkList,
            clearDiff = isViewUpdated,
            isCanEdit = isRefreshing
        )
        if (isViewUpdated) {
            isViewUpdated = false
        }
        viewContract?.bindMarkItems(state)
    }

    private fun ensureInitialized() = lazyReload.value

    private fun loadAttendanceMarks() {
        // Returns without subscribing when no view is bound.
        val view = viewContract ?: return
        viewModel?.attendanceStudentMarks?.observe(
            view,
            Observer<RepositoryResult<AttendanceStudentMarksAggregate>> {
                when (it.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        val result = it.data
                        // A SUCCESS with null data keeps the previous lists but still ends
                        // refreshing; nothing here calls publishState, so the view must ask for
                        // it.
                        if (result != null) {
                            mAttendanceStudentMarkList = result.attendanceStudentMarks
                            isViewUpdated = true
                            attendanceStudentMarkList = result.attendanceMarks
                        }
                        isRefreshing = false
                    }
                    RepositoryResult.Status.LOADING -> {
                        isRefreshing = true
                    }
                    RepositoryResult.Status.ERROR -> {
                        // A missing result code is shown as an empty message.
                        view.showMessage(it.resultCode ?: "")
                        isRefreshing = false
                    }
                    else -> {
                    }
                }
            })

    }
}
