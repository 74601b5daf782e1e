/*
 * Shows the attendance register of a class group. The fragment owns an
 * AttendanceRegistersPresenterImpl: onCreate feeds it the arguments, saved state and a ViewModel
 * carrying an AttendanceRegisterRepository, then installs a back handler. onCreateView builds and
 * binds a RegisterScreen, and onViewCreated starts loading. Menu callbacks go to an
 * AttendanceMenuHandler, and the presenter is refreshed on start and unloaded on stop.
 */
package com.priritec.attendance.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import app.attendance.marklist.AttendanceRegistersPresenterImpl
import app.attendance.register.RegisterScreen
import app.attendance.ui2.AttendanceMarksView
import app.attendance.ui2.AttendanceRegistersView
import app.attendance3.AttendanceRegisterRepository
import app.navigation2.ClassGroupArguments2
import attendance.menu.AttendanceMenuHandler
import com.priritec.attendance.ui.fragments.contracts.AttendanceRegistersFragmentContract
import com.priritec.attendance.ui.fragments.viewModels.AttendanceRegistersFragmentViewModel
import app.attendance.fragments.RegisterFragment
import java.util.Date
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultAttendanceRegistersFragment : BaseAppFragment(), RegisterFragment {

    private val presenter: AttendanceMarksView = AttendanceRegistersPresenterImpl()
    override lateinit var viewModel: AttendanceRegistersFragmentContract.ViewModel
    private var layout: AttendanceRegistersView? = null
    override fun getReasonsRepository(): AttendanceRegistersView? = layout

    override fun getEventsRepository(): AttendanceMarksView = presenter

    fun setLayout(layout: AttendanceRegistersView?) {
        this.layout = layout
    }

    /**
     * Built with the fragment itself at construction, before any menu exists; every menu callback
     * below goes through it.
     */
    private val menuHelper = AttendanceMenuHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are not called.
        setHasOptionsMenu(true)
        if (savedInstanceState == null) {
            applyArguments()
        }
        restoreState(savedInstanceState)
        setUpViewModel()
        registerBackHandler()
    }

    override fun onDataReceived(data: Bundle) {
        // Bundles from onDataReceived and onNavigationResult both go to the layout, and are
        // dropped while no layout exists.
        reasonsRepository?.restoreState(data)
    }

    override fun onDestroyOptionsMenu() {
        menuHelper.clearMenuItem()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menuHelper.createMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createView(inflater, container)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The handler gets first say; only items it does not handle reach the base class.
        return menuHelper.onMenuItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menuHelper.updateMenu(menu, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        eventsRepository.refresh()
    }

    override fun onStop() {
        eventsRepository.unload()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Auto-loading is switched on only when the presenter is not already loading; refreshData
        // then runs either way.
        if (!eventsRepository.isLoading) {
            enableAutoLoad()
        }
        refreshData()
    }

    /**
     * Returns false in DEFAULT mode. In COMMENT_TEXT_AREA mode it first returns the presenter to
     * DEFAULT and clears marks, then returns true, so a second call returns false.
     */
    override fun isLocked(): Boolean =
        when (eventsRepository.markMode) {
            AttendanceMarksView.MarkMode.DEFAULT -> false
            AttendanceMarksView.MarkMode.COMMENT_TEXT_AREA -> {
                eventsRepository.setMode(AttendanceMarksView.MarkMode.DEFAULT, false)
                eventsRepository.clearMarks()
                true
            }
        }

    override fun onNavigationResult(reqCode: Boolean, data: Bundle?) {
        reasonsRepository?.restoreState(data)
    }

    /**
     * Sets up the AttendanceRegistersFragmentContract.ViewModel for this screen.
     */
    private fun setUpViewModel() {
        // Key is the contract class name plus ":" and dataAccessId, so applyArguments or
        // restoreState must already have set that id.
        viewModel = ViewModelProvider(
            this, FragmentViewModelFactory(appContainer)
        ).get(
            AttendanceRegistersFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId,
            AttendanceRegistersFragmentViewModel::class.java
        )
        // The repository is attached before renderViewModel hands the ViewModel to the presenter.
        viewModel.attendanceRegistersRepository =
            AttendanceRegisterRepository(appContainer)
        eventsRepository.renderViewModel(viewModel)
    }

    /**
     * Applies the arguments this fragment was created with.
     */
    private fun applyArguments() {
        val params = argumentParams
        if (params != null) {
            eventsRepository.dataAccessId = params.dataAccessId
            eventsRepository.setClassGroupId(params.classGroupId)
            // The date is always the current time at creation; the arguments carry no date.
            eventsRepository.setDate(Date())
            var registerId = params.registerId
            val timetablesClass = params.isTimetablesClass
            // A non-timetable class with no register id falls back to "am_session"; e.g.
            // isTimetablesClass false with registerId "" gives "am_session", while a timetable
            // class keeps "".
            if (!timetablesClass && registerId.isEmpty()) registerId = "am_session"
            eventsRepository.setFilterText(registerId)
            var studentId = params.studentId
            // A student id of 0 counts as none; only a non-null, non-zero id selects that
            // student's mark and shows save.
            if (studentId == 0L) {
                studentId = null
            }
            studentId?.let {
                eventsRepository.selectMark(it)
                eventsRepository.setSaveVisible(true)
            }
            eventsRepository.setEditable(params.isLessonWritebackEnabled)
            eventsRepository.setLoadingVisible(params.isSessionWritebackEnabled)
        }
    }

    private fun registerBackHandler() {
        activity?.onBackPressedDispatcher?.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The press goes to the layout's register picker with a lambda for passing it
                    // on; disabling first matters, since otherwise onBackPressed would reach this
                    // same callback again. With no layout nothing happens.
                    reasonsRepository?.showRegisterPicker {
                        // disable this callback
                        isEnabled = false
                        // and pass on backPressed
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            })

    }

    private fun refreshData() {
        eventsRepository.forceInit()
        loadNavigationData()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    val argumentParams: ClassGroupArguments2?
        get() {
            val arguments = arguments
            // Null with no arguments, leaving applyArguments nothing to apply.
            return if (arguments != null) ClassGroupArguments2.fromBundle(arguments) else null
        }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val pages = RegisterScreen(this, inflater, container)
        pages.initialize()
        // bind the layout to the presenter.
        eventsRepository.bindRegistersView(pages)
        // Kept so getReasonsRepository returns it for restoreState and the back handler.
        setLayout(pages)
        return pages.rootView
    }

    private fun enableAutoLoad() {
        // isLoading is only set while an appHost is attached.
        if (appHost != null) {
            eventsRepository.isLoading = true
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The refreshing state decides whether the save menu item is enabled.
        menuHelper.setSaveEnabled(refreshing)
    }
}
