/*
 * Shows attendance marks for one account. The fragment owns an AttendanceMarksPresenter and feeds
 * it the screen arguments, a ViewModel and the TabbedPagesView it builds, then forwards lifecycle
 * calls to it. onCreate sets the presenter up before any view exists, onCreateView builds and
 * binds the layout, and onViewCreated starts the presenter and, for parents, follows child
 * changes.
 */
package com.priritec.attendance.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import destinations.Account2
import app.attendance.marklist.AttendanceMarksPresenter
import app.attendance.register.TabbedPagesView
import app.attendance.ui2.AttendanceFragmentView
import app.attendance.ui2.MarkListView
import app.navigation2.FeedUpdateMode
import app.navigation2.MarksVisibilityArgs
import app.profile.bind.ActivityChildChangeSubscriber
import com.priritec.attendance.ui.fragments.contracts.AttendanceFragmentContract
import com.priritec.attendance.ui.fragments.viewModels.DefaultAttendanceFragmentViewModel
import screens.AttendanceScreen
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultAttendanceFragment : BaseAppFragment(), AttendanceScreen {

    /**
     * Created with the fragment and returned by getEventsRepository, so every eventsRepository
     * call below reaches this one presenter.
     */
    private val presenter: AttendanceFragmentView = AttendanceMarksPresenter()
    /**
     * Null until createView runs.
     */
    private var layout: MarkListView? = null
    override lateinit var viewModel: AttendanceFragmentContract.ViewModel

    override fun getEventsRepository(): AttendanceFragmentView = presenter

    override fun getReasonsRepository(): MarkListView? = layout

    fun setLayout(layout: MarkListView?) {
        this.layout = layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied only on first creation; on recreation the presenter gets its state
        // from the saved bundle instead.
        if (savedInstanceState == null) {
            applyArguments()
        }
        restoreState(savedInstanceState)
        // Must follow applyArguments and restoreState, because the ViewModel key uses the
        // dataAccessId those set.
        setUpViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter saves its own state into the same bundle that restoreState reads in
        // onCreate.
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Asks the presenter to refresh on every start, not only the first.
        eventsRepository.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScreen()
    }

    override fun onNavigationResult(reqCode: Boolean, data: Bundle?) {
        // reqCode is ignored; any result bundle goes to appHost.
        appHost?.restoreState(data)
    }

    /**
     * Sets up the AttendanceFragmentContract.ViewModel for this screen.
     */
    private fun setUpViewModel() {
        // The key joins the contract class name and dataAccessId, so each id gets its own
        // ViewModel in this fragment's store; with id 7 the key ends in ":7".
        val viewModel = ViewModelProvider(
            this, FragmentViewModelFactory(appContainer)
        ).get(
            AttendanceFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId,
            DefaultAttendanceFragmentViewModel::class.java
        )
        eventsRepository.renderViewModel(viewModel)
        this.viewModel = viewModel
    }

    private fun applyArguments() {
        val params = argumentParams
        if (params != null) {
            eventsRepository.dataAccessId = params.dataAccessId
            eventsRepository.isLessonMarksHidden = params.isLessonMarksHidden
            eventsRepository.isSessionMarksHidden = params.isSessionMarksHidden
            eventsRepository.isContentVisible = params.isSchoolMis
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val layout = TabbedPagesView(this, inflater, container)
        layout.buildLayout()
        // bind the layout to the presenter.
        eventsRepository.bindMarkList(layout)
        // Kept so getReasonsRepository can return it.
        setLayout(layout)
        return layout.rootView
    }

    private fun initScreen() {
        eventsRepository.onStart()
        val user = user
        val reducedType = user?.reducedType
        // Only parent users subscribe; on a child change AttendanceIntentFactory turns the chosen
        // child's Profile into a new screen intent.
        if (reducedType === UserType.PARENT) {
            ActivityChildChangeSubscriber().subscribeOnChildChanges(this, AttendanceIntentFactory)
        }
        loadNavigationData()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    val argumentParams: MarksVisibilityArgs?
        get() {
            val arguments = arguments
            // Null when the fragment has no arguments, in which case applyArguments changes
            // nothing.
            return if (arguments != null) MarksVisibilityArgs.fromBundle(arguments) else null
        }

    private object AttendanceIntentFactory :
        (Profile) -> Account2 {
        override fun invoke(profile: Profile): Account2 {
            return createIntent(profile)
        }

        /**
         * Builds the intent from the profile's id, its two hide-marks flags, isSchoolMis and
         * avatar URL, with FeedUpdateMode.REPLACE.
         */
        fun createIntent(innerData: Profile): Account2 {
            return AttendanceFragmentIntent(
                MarksVisibilityArgs(
                    innerData.id,
                    innerData.isSchoolAttendanceHideLessonMarks,
                    innerData.isSchoolAttendanceHideSessionMarks,
                    innerData.isSchoolMis
                ), innerData.userAvatarImageUrl, FeedUpdateMode.REPLACE
            )
        }
    }
}
