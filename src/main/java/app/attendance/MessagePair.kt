package app.attendance

import app.navigation2.SchoolMisArguments
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStatisticsFragmentIntent

/**
 * The attendance screen's statistics tab for the student [value].
 */
class MessagePair(
    value: Long,
    val isShowMarks: Boolean
) : AttendanceCode(value) {

    override fun getCode(): Int = R.string.attendance_tab_statistics

    /** The intent the tab's page, the student's statistics, is opened with. */
    val payload: AttendanceStatisticsFragmentIntent
        get() = AttendanceStatisticsFragmentIntent(SchoolMisArguments(value, isShowMarks))
}
