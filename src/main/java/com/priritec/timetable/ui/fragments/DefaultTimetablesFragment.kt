/*
 * Wires a presenter and a per-user view model into a scrolling week list. onCreate restores the
 * presenter's saved state, reads the user arguments only if that state did not already mark it
 * initialised, and then creates the view model. onCreateView builds the title, message and day
 * views and registers this fragment as the presenter's view, so the presenter's later calls to
 * onTimetableChanged, onMonthChanged and showError have somewhere to draw. Once the view exists,
 * the presenter is initialised and navigation data is loaded. onStart pushes to the view model,
 * and a date picked in the picker returns through onNavigationResult.
 */
package com.priritec.timetable.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.navigation2.UserArgs
import app.repository3.TimetableRepository
import fragmentargs.DatePickerRangeLimiter
import com.priritec.timetable.ui.fragments.contracts.TimetablesFragmentContract
import com.priritec.timetable.ui.fragments.viewModels.DefaultTimetablesFragmentViewModel
import timetables.TaskSelectionListener
import timetables.TimetablesContract
import timetables2.TimetablesPresenter
import uk.co.pelrevan.android.models.Timetable
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The timetable screen: the presenter keeps the user, school and viewed week, the view model loads
 * the week's timetable, and this fragment lists the lessons of each day of that week; its title
 * (the month) opens the date picker for another week.
 */
class DefaultTimetablesFragment : BaseAppFragment(), TaskSelectionListener {

    private val presenter: TimetablesContract = TimetablesPresenter()

    lateinit var viewModel: TimetablesFragmentContract.ViewModel

    private var title: TextView? = null
    private var message: TextView? = null
    private var days: LinearLayout? = null

    private fun applyArguments() {
        val args = arguments ?: return
        val userArgs = UserArgs.fromBundle(args)
        presenter.dataAccessId = userArgs.dataAccessId
        presenter.userType = userArgs.userType
        presenter.schoolId = userArgs.schoolId
        presenter.avatarUrl = userArgs.avatarUrl
        presenter.isInitialized = true
    }

    /**
     * The repository is set before the model reaches the presenter, so any load the presenter
     * starts finds it already set; a model reused from the store gets a new repository each time.
     */
    private fun initViewModel() {
        // One view model per data access id within this fragment's store.
        val model = ViewModelProvider(this, FragmentViewModelFactory(getAppContainer()))[
            TimetablesFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
            DefaultTimetablesFragmentViewModel::class.java]
        model.setRepository(TimetableRepository(getAppContainer()))
        presenter.setViewModel(model)
        viewModel = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the isInitialized check, since restored state is what lets a
        // recreated fragment skip its arguments.
        presenter.restoreState(savedInstanceState)
        // Arguments are read once; after recreation the saved state holds them.
        if (!presenter.isInitialized) {
            applyArguments()
        }
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        title = TextView(context).apply { setOnClickListener { openDateSelector() } }
        message = TextView(context).apply { visibility = View.GONE }
        days = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(message)
            addView(days)
        }
        // This registration happens before presenter.initialize in onViewCreated, so the presenter
        // can already draw into the views.
        presenter.setViewContract(this)
        return ScrollView(context).apply { addView(content) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initialize()
        loadNavigationData()
    }

    /**
     * The date picker, as the week view opens it from its title: on the viewed day, from three days
     * after the timetable's earliest request date to its latest; its date comes back through
     * onNavigationResult.
     */
    private fun openDateSelector() {
        val timetable = presenter.timetable ?: return
        val day = presenter.viewedWeekDate
        val earliest = Calendar.getInstance()
        // 259200000 ms is three days (3 × 24 × 3600 × 1000). A missing date falls back to the
        // epoch.
        earliest.time = Date((timetable.earliestRequestDate ?: Date(0)).time + 259200000L)
        val latest = Calendar.getInstance()
        latest.time = timetable.latestRequestDate ?: Date(0)
        // If no host is attached, no picker opens.
        appHost?.showDatePicker("ALERT_SELECT_TIMETABLE_DATE", day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DATE],
            DatePickerRangeLimiter(earliest, latest), null)
    }

    override fun onNavigationResult(success: Boolean, result: Bundle?) {
        // Only a non-null result bundle is passed on; the success flag is not read.
        result?.let { presenter.handleDateAlert(it) }
    }

    override fun onStart() {
        super.onStart()
        presenter.pushToViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This pairs with restoreState in onCreate.
        presenter.saveState(outState)
    }

    override fun onTimetableChanged(timetable: Timetable?, viewedWeekDate: Calendar, animate: Boolean) {
        // Before onCreateView, or with no days view, the call does nothing.
        val days = days ?: return
        days.removeAllViews()
        message?.visibility = View.GONE
        // The week holding the viewed date, else the first week given.
        val weeks = timetable?.weeks.orEmpty()
        // A week without a start date maps to Long.MAX_VALUE and never matches. Example: weeks
        // starting 1 Sep and 8 Sep with 10 Sep viewed both match, and lastOrNull picks the 8 Sep
        // week by list order.
        val week = weeks.lastOrNull { (it.startDate?.time ?: Long.MAX_VALUE) <= viewedWeekDate.timeInMillis }
            ?: weeks.firstOrNull()
        // New formatters are made on each call. They use Locale.UK and the default time zone.
        val dayFormat = SimpleDateFormat("EEE d MMM", Locale.UK)
        val timeFormat = SimpleDateFormat("HH:mm", Locale.UK)
        for (day in week?.days.orEmpty()) {
            days.addView(TextView(days.context).apply { text = day.date?.let { dayFormat.format(Date(it)) } ?: "" })
            for (lesson in day.lessons.orEmpty()) {
                val start = lesson.startDateTime?.let { timeFormat.format(Date(it)) } ?: ""
                val end = lesson.endDateTime?.let { timeFormat.format(Date(it)) } ?: ""
                days.addView(TextView(days.context).apply {
                    // listOfNotNull drops a missing subject or room. The time part is never null,
                    // so a lesson with no times still shows "-".
                    text = listOfNotNull("$start-$end", lesson.classGroupSubject, lesson.room).joinToString("  ")
                })
            }
        }
    }

    override fun onMonthChanged(monthDate: Calendar?, avatarUrl: String?) {
        // A null month clears the title, so the date picker has no visible text to tap.
        title?.text = monthDate?.let { SimpleDateFormat("MMMM yyyy", Locale.UK).format(it.time) } ?: ""
    }

    override fun showError(resultCode: String) {
        // The result code is shown as it is, and the message stays visible until the next
        // onTimetableChanged hides it.
        message?.text = resultCode
        message?.visibility = View.VISIBLE
    }
}
