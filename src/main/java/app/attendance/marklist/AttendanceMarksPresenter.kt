/*
 * Holds the marks-list state for an attendance screen and turns it into the rows shown by the
 * bound MarkListView. The data access id, connection flag and the two hide flags are written to a
 * Bundle by saveState and read back by restoreState, but isContentVisible is not saved and starts
 * as false again after a restore. Call bindMarkList before refresh, or the built list has nowhere
 * to go.
 */
package app.attendance.marklist

import android.os.Bundle
import app.attendance.AttendanceCode
import app.attendance.MessagePair
import app.attendance.StudentAttendanceCode
import com.priritec.attendance.ui.fragments.contracts.AttendanceFragmentContract
import app.attendance.ui2.AttendanceFragmentView
import app.attendance.ui2.MarkListView

class AttendanceMarksPresenter : AttendanceFragmentView {

    override var dataAccessId: Long = 0L

    override var isConnected: Boolean = false

    override var isContentVisible: Boolean = false

    override var isLessonMarksHidden: Boolean = true

    override var isSessionMarksHidden: Boolean = true

    private var viewContract: MarkListView? = null

    private var viewModel: AttendanceFragmentContract.ViewModel? = null

    /**
     * A null bundle keeps the current values. Bundle getters return 0 or false for missing keys,
     * so a bundle without these keys sets both hide flags to false even though they default to
     * true.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            dataAccessId = it.getLong(KeyDataAccessId)
            isConnected = it.getBoolean(KeyConnected)
            isLessonMarksHidden = it.getBoolean(KeyLessonMarksHidden)
            isSessionMarksHidden = it.getBoolean(KeySessionMarksHidden)
        }
    }

    /**
     * Builds the rows from scratch on each call. With the default flags (both hidden) the list is
     * just the MessagePair. If either flag is false, a StudentAttendanceCode row is placed before
     * it, giving two rows.
     */
    override fun refresh() {
        val markList =
            mutableListOf<AttendanceCode>().apply {
                if (!isLessonMarksHidden || !isSessionMarksHidden) {
                    add(
                        StudentAttendanceCode(
                            dataAccessId,
                            isLessonMarksHidden,
                            isSessionMarksHidden,
                            isShowMarks = isContentVisible,
                        ),
                    )
                }
                add(
                    MessagePair(
                        dataAccessId,
                        isShowMarks = isContentVisible,
                    ),
                )
            }
        // With no view bound the list is built and then dropped.
        this.viewContract
            ?.showMarkList(markList)
    }

    override fun onStart() {
    }

    override fun renderViewModel(viewModelContract: AttendanceFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KeyDataAccessId, dataAccessId)
        outState.putBoolean(KeyConnected, isConnected)
        outState.putBoolean(KeyLessonMarksHidden, isLessonMarksHidden)
        outState.putBoolean(KeySessionMarksHidden, isSessionMarksHidden)
    }

    override fun bindMarkList(viewContract: MarkListView) {
        this.viewContract = viewContract
    }

    /**
     * The same constants are used for writing and reading, so changing a value breaks the restore
     * of state saved before the change.
     */
    companion object {
        private const val KeyDataAccessId = "data_access_id"

        private const val KeyConnected = "connected"

        private const val KeyLessonMarksHidden = "is_lesson_marks_hidden"

        private const val KeySessionMarksHidden = "is_session_marks_hidden"
    }
}
