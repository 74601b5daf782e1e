/*
 * Shows the attendance statistics screen. It builds an AttendanceSummaryFragment view, binds it to
 * an AttendanceStatisticsPresenter, and renders that presenter with a view model taken from the
 * fragment's own ViewModelProvider. In onCreate, the presenter's data access id must be set from
 * the arguments or from saved state before initViewModel runs, because the view model key uses
 * that id. The screen field is filled in onCreateView and read back through getReasonsRepository,
 * so it is null before the view exists.
 */
package com.priritec.attendance.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.attendance.marklist.AttendanceStatisticsPresenter
import app.attendance3.StudentInsightsRepository
import app.attendance.register.AttendanceSummaryFragment
import app.attendance.ui2.AttendanceStatisticsFragmentView
import app.attendance.ui2.AttendanceStatisticsView
import com.priritec.attendance.ui.fragments.contracts.AttendanceStatisticsFragmentContract
import com.priritec.attendance.ui.fragments.viewModels.DefaultAttendanceStatisticsFragmentViewModel
import app.navigation2.SchoolMisArguments
import app.attendance.fragments.StatisticsFragment
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStatisticsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultAttendanceStatisticsFragment : BaseAppFragment(), StatisticsFragment {

    companion object {
        /**
         * Stores the intent under the "fragmentIntent" key of a new arguments bundle. Fragment
         * arguments are kept when the fragment is recreated.
         */
        fun create(fragmentIntent: AttendanceStatisticsFragmentIntent): DefaultAttendanceStatisticsFragment {
            return DefaultAttendanceStatisticsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("fragmentIntent", fragmentIntent)
                }
            }
        }
    }

    lateinit var viewModel: AttendanceStatisticsFragmentContract.ViewModel
    override val presenter = AttendanceStatisticsPresenter()

    private var screen: AttendanceStatisticsView? = null

    /**
     * Parsed again from the arguments bundle on every read, and null when the fragment has no
     * arguments.
     */
    val fragmentArguments: SchoolMisArguments?
        get() = arguments?.let {
            SchoolMisArguments.fromBundle(it)
        }

    /**
     * Null until createView has called setScreen.
     */
    override fun getReasonsRepository(): AttendanceStatisticsView? = screen

    /**
     * The presenter is the events repository, the object this class configures and notifies.
     */
    override fun getEventsRepository(): AttendanceStatisticsFragmentView = presenter

    /**
     * Reading this before initViewModel assigns viewModel throws, because the property is
     * lateinit.
     */
    override fun getDiscussionViewModel(): AttendanceStatisticsFragmentContract.ViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // The view is built first, then bound to the presenter, then stored as screen, so onStart
        // can reach it later.
        val screenView = AttendanceSummaryFragment(this, inflater, container)
        screenView.buildView()
        eventsRepository.bindStatisticsView(screenView)
        setScreen(screenView)
        return screenView.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Arguments are read only on first creation; when the fragment is recreated, the
        // presenter's fields come from the saved bundle instead.
        if (savedInstanceState == null) {
            loadArguments()
        }
        // Both steps run before initViewModel, so any restored data access id is in place when the
        // view model key is built.
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onNavigationResult(reload: Boolean, arguments: Bundle?) {
        // Shows the content again and passes the returned bundle to the host, if a host is
        // attached.
        eventsRepository.setContentVisible(true)
        appHost?.restoreState(arguments)
    }

    /**
     * Key example: with dataAccessId 12, the key is the contract's nested ViewModel class name
     * followed by ":12". The same id reuses the stored instance, and another id gets its own.
     */
    private fun initViewModel() {
        // enableBack sets isLoading itself, so a presenter that already has isLoading set to true
        // skips this step.
        if (!eventsRepository.isLoading) {
            enableBack()
        }
        // View models are kept apart per data access id
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
                .get("${AttendanceStatisticsFragmentContract.ViewModel::class.java.name}:${eventsRepository.dataAccessId}"
                        , DefaultAttendanceStatisticsFragmentViewModel::class.java) as AttendanceStatisticsFragmentContract.ViewModel
        // discussionViewModel is read through getDiscussionViewModel, so this line must come after
        // the assignment above. The repository is attached before the view model is rendered.
        discussionViewModel.setStudentInsightsRepository(StudentInsightsRepository(appContainer))
        eventsRepository.renderViewModel(discussionViewModel)
    }

    private fun loadArguments() {
        fragmentArguments?.let { args ->
            eventsRepository.dataAccessId = args.dataAccessId
            eventsRepository.isShowMarks = args.isSchoolMis
        }
    }

    override fun onStart() {
        super.onStart()
        // The content is hidden and the presenter refreshed each time the fragment starts. onStart
        // follows onCreateView, so screen is normally set by then.
        reasonsRepository?.hideContent()
        eventsRepository.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the presenter when the view is created, not in the fragment's own onStart.
        onViewReady()
    }

    private fun onViewReady() {
        eventsRepository.onStart()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so the presenter writes into the same bundle that restoreState
        // receives in onCreate.
        eventsRepository.saveState(outState)
    }

    private fun enableBack() {
        // With no host attached, nothing changes.
        appHost?.let {
            eventsRepository.isLoading = true
        }
    }

    fun setScreen(screen: AttendanceStatisticsView?) {
        this.screen = screen
    }
}
