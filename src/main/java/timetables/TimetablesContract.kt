package timetables

import android.os.Bundle
import com.priritec.timetable.ui.fragments.contracts.TimetablesFragmentContract
import uk.co.pelrevan.android.models.Timetable
import java.util.Calendar

/**
 * The state of the timetable screen (TimetablesPresenter): the shown timetable and week, the user
 * it is for, and the joins to its view and view model.
 */
interface TimetablesContract {

    var timetable: Timetable?

    var userType: String?

    var schoolId: Long

    var dataAccessId: Long

    var monthDate: Calendar?

    var isCollapsedState: Boolean

    var avatarUrl: String?

    var isRefreshing: Boolean

    var isInitialized: Boolean

    var isConnected: Boolean

    var isActive: Boolean

    var dataLoadedMillis: Long

    var viewedWeekDate: Calendar

    /** Moves the viewed week to the date picked in a date alert. */
    fun handleDateAlert(extras: Bundle)

    /** Starts observing the view model's timetable; only the first call counts. */
    fun initialize()

    fun saveState(outState: Bundle)

    fun restoreState(savedState: Bundle?)

    fun updateMonthView(month: Calendar?, forceUpdate: Boolean)

    fun setViewContract(viewContract: TaskSelectionListener)

    fun setViewModel(viewModel: TimetablesFragmentContract.ViewModel)

    /** Hands the user, school and viewed week to the view model and loads that week. */
    fun pushToViewModel()
}
