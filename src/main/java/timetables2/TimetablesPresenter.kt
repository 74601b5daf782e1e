/*
 * Presenter state for a timetable screen. It holds the viewed week, month, user and connection
 * flags, feeds them to the view model, and relays loaded timetables and month changes to a
 * TaskSelectionListener. setViewContract and setViewModel must both be called before initialize,
 * because the observer is registered inside a lazy block that runs once. If either is null then,
 * no observer is ever attached. State survives recreation through saveState and restoreState, and
 * pushToViewModel then reloads data for the viewed week.
 */
package timetables2

import android.os.Bundle
import com.priritec.timetable.ui.fragments.contracts.TimetablesFragmentContract.ViewModel
import timetables.TaskSelectionListener
import timetables.TimetablesContract
import java.util.Calendar
import java.util.TimeZone
import uk.co.pelrevan.android.models.Timetable
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.actions.ActionType
import app.repository3.RepositoryResult

class TimetablesPresenter : TimetablesContract {
    private var viewContract: TaskSelectionListener? = null
    private var viewModel: ViewModel? = null
    /**
     * Lazy holder, so repeated initialize calls attach the dataSet observer at most once.
     */
    private val initializer = lazy {observeTimetable()}
    private var user: User? = null

    override var timetable: Timetable? = null

    override var userType: String? = null
    override var schoolId: Long = 0
    override var dataAccessId: Long = 0
    override var monthDate: Calendar? = null
    override var isCollapsedState = false
    override var avatarUrl: String? = null
    override var isRefreshing = false
    override var isInitialized = false
    override var isConnected = true
    override var isActive = false
    override var dataLoadedMillis: Long = 0
    override var viewedWeekDate: Calendar = Calendar.getInstance()

    override fun handleDateAlert(extras: Bundle) {
        val action = extras.getString(ActionType::class.java.name)
        // Only this alert action changes the week; other extras are ignored.
        if (action != null && action.equals("ALERT_SELECT_TIMETABLE_DATE", ignoreCase = true)) {
            val year = extras.getInt("year")
            val month = extras.getInt("month")
            val day = extras.getInt("day")
            val newWeek = Calendar.getInstance()
            // clear resets the time-of-day fields, so the new week date is midnight of the chosen
            // day; month is the zero-based Calendar.MONTH value taken from the extras.
            newWeek.clear()
            newWeek.set(Calendar.YEAR, year)
            newWeek.set(Calendar.MONTH, month)
            newWeek.set(Calendar.DAY_OF_MONTH, day)
            viewedWeekDate = newWeek
            viewModel?.retryDate(viewedWeekDate.time, false)
        }
    }

    override fun initialize() {
        ensureInitialized()
    }

    private fun ensureInitialized() {
        initializer.value
    }

    // Keeps timetable up to date if the view is active.
    private fun observeTimetable() {
        val viewContract = viewContract
        val viewModelContract = viewModel
        if (null != viewContract && null != viewModelContract) {
            // Observes with the view contract as owner; each result status updates isRefreshing
            // and then either shows the timetable or reports the error.
            viewModelContract.dataSet?.observe(viewContract) { result: RepositoryResult<*>? ->
                if (null != result) {
                    when (result.status) {
                        RepositoryResult.Status.SUCCESS -> {
                            isRefreshing = false
                            // Passing firstUse false makes the view's third argument true.
                            showTimetable(result.data as Timetable?, false)
                            // Forced, so onMonthChanged fires after every successful load, and
                            // monthDate becomes the viewed week date.
                            updateMonthView(viewedWeekDate, true)
                        }
                        RepositoryResult.Status.LOADING -> isRefreshing = true
                        RepositoryResult.Status.ERROR -> {
                            isRefreshing = false
                            // A missing result code is reported as an empty string.
                            viewContract.showError(result.resultCode ?: "")
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putString("userType", userType)
        outState.putBoolean("refreshing", isRefreshing)
        outState.putBoolean("initialized", isInitialized)
        outState.putBoolean("connected", isConnected)
        outState.putLong("dataLoadedMillis", dataLoadedMillis)
        // Keys here must match restoreState; monthDate is saved only when set, so restore reads it
        // with a safe cast that yields null when absent.
        outState.putSerializable("viewedWeekDate", viewedWeekDate)
        if (null != monthDate) {
            outState.putSerializable("monthDate", monthDate)
        }
        outState.putParcelable(User::class.java.name, user)
        outState.putLong("schoolId", schoolId)
        outState.putString("avatarUrl", avatarUrl)
        outState.putBoolean("collapsedState", isCollapsedState)
    }

    override fun restoreState(savedState: Bundle?) {
        if (null != savedState) {
            dataAccessId = savedState.getLong("dataAccessId")
            userType = savedState.getString("userType")
            isRefreshing = savedState.getBoolean("refreshing")
            isInitialized = savedState.getBoolean("initialized")
            isConnected = savedState.getBoolean("connected")
            dataLoadedMillis = savedState.getLong("dataLoadedMillis")
            // Hard cast relies on a bundle written by saveState, which always stores this key.
            viewedWeekDate = savedState.getSerializable("viewedWeekDate") as Calendar
            monthDate = savedState.getSerializable("monthDate") as? Calendar
            user = savedState.getParcelable(User::class.java.name)
            schoolId = savedState.getLong("schoolId")
            avatarUrl = savedState.getString("avatarUrl")
            isCollapsedState = savedState.getBoolean("collapsedState")
        }
    }

    override fun updateMonthView(month: Calendar?, forceUpdate: Boolean) {
        // A null month date is turned into -1 ms, so both sides always have a month to compare.
        val oldDate = Calendar.getInstance(monthDate?.timeZone ?: TimeZone.getDefault())
        oldDate.timeInMillis = monthDate?.timeInMillis ?: -1
        monthDate = month
        val newDate = Calendar.getInstance(monthDate?.timeZone ?: TimeZone.getDefault())
        newDate.timeInMillis = monthDate?.timeInMillis ?: -1
        // Only the month field is compared, not the year; e.g. moving from one March to the next
        // does not notify unless forceUpdate is true.
        if (oldDate[Calendar.MONTH] != newDate[Calendar.MONTH] || forceUpdate) {
            viewContract?.onMonthChanged(monthDate, avatarUrl)
        }
    }

    override fun setViewContract(viewContract: TaskSelectionListener) {
        this.viewContract = viewContract
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }

    override fun pushToViewModel() {
        viewModel?.dataAccessId = dataAccessId
        viewModel?.schoolId = schoolId
        // A null userType is sent as an empty string.
        viewModel?.userType = if (userType != null) userType.toString() else ""
        // Requests data for the viewed week, then forces a month callback for the current
        // monthDate.
        viewModel?.retryDate(viewedWeekDate.time, false)
        updateMonthView(monthDate, true)
    }

    fun showTimetable(timetable: Timetable?, firstUse: Boolean) {
        this.timetable = timetable
        // Also called by the observer; the stored timetable is what the contract's timetable
        // property exposes.
        viewContract?.onTimetableChanged(this.timetable, viewedWeekDate, !firstUse)
    }

}
