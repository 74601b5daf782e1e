package timetables

import androidx.lifecycle.LifecycleOwner
import uk.co.pelrevan.android.models.Timetable
import java.util.Calendar

/**
 * The view of the timetable screen as its presenter drives it; the presenter observes the view
 * model for the view's lifecycle.
 */
interface TaskSelectionListener : LifecycleOwner {

    fun onTimetableChanged(timetable: Timetable?, viewedWeekDate: Calendar, animate: Boolean)

    fun onMonthChanged(monthDate: Calendar?, avatarUrl: String?)

    fun showError(resultCode: String)
}
