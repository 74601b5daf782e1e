/*
 * Shows the attendance mark list for each student. It builds a ListScreenView, binds it to an
 * AttendanceMarkListPresenter, and renders that presenter with a view model from the fragment's
 * ViewModelProvider. In onCreate, the arguments (on first creation only) and the saved state set
 * the presenter's fields before initViewModel builds a key that includes the data access id. The
 * screen field stays null until onCreateView and is returned through getReasonsRepository.
 */
package com.priritec.attendance.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.attendance.marklist.AttendanceMarkListPresenter
import app.attendance3.AttendanceStudentMarksRepository
import app.attendance.register.ListScreenView
import app.attendance.ui2.AttendanceStudentMarkFragmentView
import app.attendance.ui2.AttendanceStudentMarkListView
import com.priritec.attendance.ui.fragments.contracts.AttendanceFragmentContract
import com.priritec.attendance.ui.fragments.contracts.AttendanceStudentMarkListFragmentContract
import com.priritec.attendance.ui.fragments.viewModels.DefaultAttendanceStudentMarkListFragmentViewModel
import fragmentarguments.MarksVisibilityArguments
import app.attendance.fragments.MarkFragment
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStudentMarkListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultAttendanceStudentMarkListFragment : BaseAppFragment(), MarkFragment {

    companion object {
        /**
         * Puts the intent into a new arguments bundle under the "fragmentIntent" key, which the
         * fragment keeps when it is recreated.
         */
        fun create(fragmentIntent: AttendanceStudentMarkListFragmentIntent): DefaultAttendanceStudentMarkListFragment {
            return DefaultAttendanceStudentMarkListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("fragmentIntent", fragmentIntent)
                }
            }
        }
    }

    lateinit var viewModel: AttendanceStudentMarkListFragmentContract.ViewModel
    override val presenter = AttendanceMarkListPresenter()

    private var screen: AttendanceStudentMarkListView? = null

    /**
     * Built from the arguments bundle on every read, and null when there are no arguments.
     */
    val fragmentArguments: MarksVisibilityArguments?
        get() = arguments?.let {
            MarksVisibilityArguments.fromBundle(it)
        }

    override fun getReasonsRepository(): AttendanceStudentMarkListView? = screen

    override fun getEventsRepository(): AttendanceStudentMarkFragmentView = presenter

    /**
     * Throws until initViewModel has assigned the lateinit viewModel.
     */
    override fun getDiscussionViewModel(): AttendanceStudentMarkListFragmentContract.ViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments apply only on first creation; on recreation, the fragment relies on the
        // presenter's saved state.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restoreState(savedInstanceState)
        // Runs last, so the data access id from the arguments or the saved state is set before the
        // view model key is built.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // Built, bound to the presenter and then stored, so the presenter already holds the view
        // when onViewCreated calls initialize.
        val screenView = ListScreenView(this, inflater, container)
        screenView.buildView()
        eventsRepository.bindMarkListView(screenView)
        setScreen(screenView)
        return screenView.root
    }

    override fun onStart() {
        super.onStart()
        // Every start, including a return from the background, hides the content and calls the
        // presenter's retry.
        reasonsRepository?.hideContent()
        eventsRepository.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    private fun onViewReady() {
        // Runs once the view hierarchy exists, after createView has bound the screen.
        eventsRepository.initialize()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super, so the presenter's entries go into the bundle that restoreState
        // later receives in onCreate.
        eventsRepository.saveState(outState)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    /**
     * Key example: with dataAccessId 5, the key is the class name of AttendanceFragmentContract's
     * ViewModel plus ":5". The key names that contract, while the instance is cast to the mark
     * list contract.
     */
    private fun initViewModel() {
        // View models are kept apart per data access id
        ViewModelProvider(this, FragmentViewModelFactory(appContainer))
                .get("${AttendanceFragmentContract.ViewModel::class.java.name}:${eventsRepository.dataAccessId}"
                        , DefaultAttendanceStudentMarkListFragmentViewModel::class.java)
                .let { viewModel ->
                    (viewModel as DefaultAttendanceStudentMarkListFragmentViewModel)
                            .initializeRepositories(AttendanceStudentMarksRepository(appContainer))
                    // Repositories are attached before rendering, and viewModel is assigned only
                    // after rendering. getDiscussionViewModel would therefore throw if it were
                    // called during renderViewModel.
                    eventsRepository.renderViewModel(viewModel)
                    this.viewModel = viewModel as AttendanceStudentMarkListFragmentContract.ViewModel
                }
    }

    fun setScreen(screen: AttendanceStudentMarkListView?) {
        this.screen = screen
    }

    private fun loadArguments() {
        // Copies the id and three flags across as they stand: isLessonMarksHidden to isLoading,
        // isSessionMarksHidden to isEmpty, and isSchoolMis to isEditable.
        fragmentArguments?.let { args ->
            eventsRepository.dataAccessId = args.dataAccessId
            eventsRepository.isLoading = args.isLessonMarksHidden
            eventsRepository.isEmpty = args.isSessionMarksHidden
            eventsRepository.isEditable = args.isSchoolMis
        }
    }
}
