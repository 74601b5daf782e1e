package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosAssignBadgeFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosAssignBadgeFragmentViewModel
import app.format.DateFormats
import app.kudos.args.AssignBadgeFragment
import app.kudos.AssignBadgePresenter
import app.kudos.AssignBadgeView
import kudos.presenters.KudosAssignBadgePresenter
import app.kudos3.KudosReasonsRepository
import app.kudos3.KudosReportRepository
import app.kudos3.KudosSettingsRepository
import app.kudos3.StudentBadgeRepository
import app.kudos3.StudentPraiseSummaryRepository
import app.navigation2.BadgeAssignmentArguments
import app.breakdown.AssignBadgeView as AssignBadgeContentView
import app.repository3.UserRepositoryImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

/**
 * Fragment that lets the user award a badge to a group of Kudos students.
 */
class DefaultKudosAssignBadgeFragment : BaseAppFragment(),
    AssignBadgeFragment,
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null until createContentView runs, so getReasonsRepository returns null before the view
     * exists and callers use safe calls.
     */
    private var contentView : AssignBadgeView? = null
    override val presenter: AssignBadgePresenter = KudosAssignBadgePresenter()
    private lateinit var viewModel : KudosAssignBadgeFragmentContract.ViewModel

    /**
     * Must run after loadArguments and restoreState, because the ViewModel key includes
     * dataAccessId and an unset id would pick a different ViewModel instance.
     */
    private fun setUpViewModel() {
        // The key is the contract class name plus ":" plus dataAccessId, so each data access id
        // gets its own ViewModel within this fragment's store.
        setViewModel(
            ViewModelProvider(this,
                FragmentViewModelFactory(appContainer))
                             .get(KudosAssignBadgeFragmentContract.ViewModel::class.java.name +
                                    ":" + eventsRepository.dataAccessId,
                                     DefaultKudosAssignBadgeFragmentViewModel::class.java) as
                    KudosAssignBadgeFragmentContract.ViewModel)
        discussionViewModel.usersRepository = UserRepositoryImpl(appContainer)
        discussionViewModel.studentPraiseSummariesRepository =
                StudentPraiseSummaryRepository(appContainer)
        discussionViewModel.kudosReasonsRepository = KudosReasonsRepository(appContainer)
        discussionViewModel.studentBadgesRepository = StudentBadgeRepository(appContainer)
        discussionViewModel.kudosReportEntriesRepository = KudosReportRepository(appContainer)
        discussionViewModel.setKudosSetingsRepository(KudosSettingsRepository(appContainer))
        // Repositories are assigned before binding so the presenter sees a fully wired ViewModel.
        eventsRepository.bindViewModel(discussionViewModel)
        // Busy is only set when the presenter has not loaded yet; a retained or restored presenter
        // keeps its current state.
        if (!eventsRepository.isLoaded()) {
            showLoading()
        }
    }

    /**
     * Copy the navigation arguments into the presenter.
     */
    private fun loadArguments() {
        // With no arguments bundle nothing is copied and the presenter keeps its defaults.
        getNavigationArgs()?.let { args ->
            eventsRepository.dataAccessId = args.dataAccessId
            eventsRepository.setStudentIds(args.studentIds)
            val items = java.util.ArrayList<KudosAssignBadgeItem>()
            // Entries that are not KudosClassStudent are skipped, so the list can be shorter than
            // args.students or empty.
            for (parcelable in args.students) {
                if (parcelable is KudosClassStudent) {
                    val entry = KudosAssignBadgeItem.createEmpty()
                    entry.id = parcelable.id
                    entry.forename = parcelable.forename
                    entry.surname = parcelable.surname
                    entry.studentPraiseSummaryId = parcelable.studentPraiseSummaryId
                    // Net points, for example 12 positive and 5 negative give 7; the result can be
                    // negative.
                    entry.totalPoints = parcelable.totalPositivePoints -
                            parcelable.totalNegativePoints
                    entry.avatar = parcelable.avatar
                    items.add(entry)
                }
            }
            eventsRepository.setBadges(items)
            eventsRepository.setSchoolId(args.schoolId)
            // fillRange writes two values from the current time into this two-slot array; slot 0
            // and slot 1 are then stored separately.
            val dates = LongArray(2)
            DateFormats.fillDayRange(System.currentTimeMillis(), dates)
            eventsRepository.setBadgeId(dates[0])
            eventsRepository.setStudentId(dates[1])
            eventsRepository.setBadge(args.badge)
            eventsRepository.setClassId(args.assignmentId)
        }
    }

    /**
     * Start the presenter once the view exists.
     */
    private fun notifyViewReady() {
        eventsRepository.start()
    }

    /**
     * Restore the presenter state.
     *
     * @param savedInstanceState The state bundle.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    /**
     * Mark the presenter busy while the fragment has a host.
     */
    private fun showLoading() {
        // Skips the busy flag when the fragment is not attached to a host.
        if (host != null) {
            eventsRepository.setBusy(true)
        }
    }

    override fun getEventsRepository(): AssignBadgePresenter {
        return presenter
    }

    override fun getReasonsRepository(): AssignBadgeView? {
        return contentView
    }

    /**
     * Load any navigation arguments received (if this is a new instance).
     *
     * @param savedInstanceState The instance bundle.
     */
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a fresh start; after recreation the presenter state comes
        // from the saved bundle instead.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restoreState(savedInstanceState)
        setUpViewModel()
    }

    /**
     * Create the content view for the fragment.
     *
     * @param layoutInflater The inflater to use.
     * @param viewGroup The container view.
     * @param savedInstanceState The instance bundle.
     * @return The created view.
     */
    @Override
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return createContentView(layoutInflater, viewGroup)
    }

    /**
     * Runs after the first layout pass, then removes itself as listener.
     */
    @Override
    override fun onGlobalLayout() {
        // The first layout pass gives the views their sizes, so ring positions are updated only
        // here.
        eventsRepository.setSaving(true)
        reasonsRepository?.updateRingPositions()
        eventsRepository.setBehaviourPolicy(eventsRepository.getBehaviour(), true)
        // The listener is removed so this work runs once; if the view is already gone the listener
        // stays registered on the old tree.
        view?.let {
            val observer = it.viewTreeObserver
            observer?.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Retain state.
     *
     * @param outState The state bundle to populate.
     */
    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super so the presenter's entries go into the same bundle that restoreState
        // reads back in onCreate.
        eventsRepository.saveState(outState)
    }

    /**
     * Prepare the view and let the presenter load its data.
     */
    @Override
    override fun onStart() {
        super.onStart()
        reasonsRepository?.hideContent()
        eventsRepository.loadData()
    }

    /**
     * Start the presenter once the view has been created.
     *
     * @param view The root view.
     * @param savedInstanceState The instance bundle.
     */
    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter starts only after onCreateView has attached the content view.
        notifyViewReady()
    }

    /**
     * Return the navigation parameters received from navigation extras.
     *
     * @return The argument info.
     */
    fun getNavigationArgs(): BadgeAssignmentArguments? {
        val bundle = arguments
        bundle?.let {
            return BadgeAssignmentArguments.fromBundle(it)
        }
        return null
    }

    /**
     * Create the content view, listen for its first layout and attach it to the presenter.
     *
     * @param layoutInflater The layout inflater.
     * @param container The parent container.
     * @return The root view of the content.
     */
    protected fun createContentView(layoutInflater: LayoutInflater,
                                    container: ViewGroup?): View {
        // The fragment registers as the global layout listener before attaching, so the first
        // layout pass after attach reaches onGlobalLayout.
        val contentView = AssignBadgeContentView(this, layoutInflater, container)
        contentView.initViews()
        val viewObserver = contentView.root.viewTreeObserver
        viewObserver?.addOnGlobalLayoutListener(this)
        // Attach comes before setContentView; getReasonsRepository stays null until the next line.
        eventsRepository.attachView(contentView)
        setContentView(contentView)
        return contentView.root
    }

    fun setViewModel(viewModel : KudosAssignBadgeFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getDiscussionViewModel(): KudosAssignBadgeFragmentContract.ViewModel {
        return viewModel
    }

    fun setContentView(view : AssignBadgeView?) {
        this.contentView = view
    }
}
