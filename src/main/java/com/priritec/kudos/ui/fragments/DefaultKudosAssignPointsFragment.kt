package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import app.labels.GivePointsNegativeLabel
import app.labels.GivePointsPositiveLabel
import com.priritec.kudos.ui.fragments.contracts.KudosAssignPointsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosAssignPointsFragmentViewModel
import app.prefs.AppPrefs
import app.format.DateFormats
import app.kudos.args.KudosPagedFragment
import app.kudos.AssignPointsPresenter
import app.kudos.AssignPointsView
import kudos.presenters.AssignPointsPresenterImpl
import app.kudos3.KudosEventRepository
import app.kudos3.KudosReportRepository
import app.kudos3.KudosSettingsRepository
import app.kudos3.SchoolKudosInfosRepository
import app.kudos3.StudentPraiseSummaryRepository
import app.breakdown.KudosAssignPointsView
import app.navigation2.KudosAwardArgs
import app.repository3.ProfileRepository
import app.repository3.UserRepositoryImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import java.util.Calendar

/**
 * Fragment that lets the user give or deduct Kudos points for a group of students.
 */
class DefaultKudosAssignPointsFragment : BaseAppFragment(), KudosPagedFragment,
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null until createContentView runs, so getReasonsRepository returns null before the view
     * exists.
     */
    private var contentView : AssignPointsView? = null
    override val presenter: AssignPointsPresenter = AssignPointsPresenterImpl()
    private lateinit var viewModel : KudosAssignPointsFragmentContract.ViewModel

    /**
     * Must run after loadArguments and restoreState, because the ViewModel key includes
     * dataAccessId.
     */
    private fun setUpViewModel() {
        setViewModel(
            ViewModelProvider(this,
                FragmentViewModelFactory(appContainer))
                             .get(KudosAssignPointsFragmentContract.ViewModel::class.java.name +
                                     ":" + eventsRepository.dataAccessId,
                                 DefaultKudosAssignPointsFragmentViewModel::class.java) as
                    KudosAssignPointsFragmentContract.ViewModel)
        discussionViewModel.profilesRepository = ProfileRepository(appContainer)
        discussionViewModel.usersRepository = UserRepositoryImpl(appContainer)
        discussionViewModel.studentPraiseSummariesRepository =
                StudentPraiseSummaryRepository(appContainer)
        discussionViewModel.kudosReportEntriesRepository = KudosReportRepository(appContainer)
        discussionViewModel.kudosSettingsRepository = KudosSettingsRepository(appContainer)
        discussionViewModel.kudosEventsRepository = KudosEventRepository(appContainer)
        discussionViewModel.schoolKudosInfosRepository = SchoolKudosInfosRepository(appContainer)
        eventsRepository.bindViewModel(discussionViewModel)
        // Busy is only set when the presenter has not loaded yet.
        if (!eventsRepository.isLoaded()) {
            showLoading()
        }
    }

    /**
     * Copy the navigation arguments into the presenter.
     */
    private fun loadArguments() {
        // Read from preferences with a default of false when the key is absent; this happens even
        // when there are no navigation arguments.
        eventsRepository.setDirty(AppPrefs.get().getBoolean("app.satchel.writebackCommentSharingEnabled", false))
        val args = getNavigationArgs()
        if (args != null) {
            eventsRepository.dataAccessId = args.dataAccessId
            eventsRepository.setStudentIds(args.studentIds.toMutableList())
            val lookups = java.util.ArrayList<KudosAssignPointsItem>()
            for (parcelable in args.students) {
                // Entries that are not KudosClassStudent are skipped, so the list can be empty.
                if (parcelable is KudosClassStudent) {
                    val entry = KudosAssignPointsItem.createEmpty()
                    entry.id = parcelable.id
                    entry.forename = parcelable.forename
                    entry.surname = parcelable.surname
                    entry.studentPraiseSummaryId = parcelable.studentPraiseSummaryId
                    // Net points, for example 12 positive and 5 negative give 7.
                    entry.totalPoints = parcelable.totalPositivePoints -
                            parcelable.totalNegativePoints
                    entry.avatar = parcelable.avatar
                    lookups.add(entry)
                }
            }
            eventsRepository.setLookups(lookups)
            eventsRepository.setSchoolId(args.schoolId)
            // fillRange fills both slots from the current time; slot 0 goes to studentId and slot
            // 1 to classId.
            val dates = LongArray(2)
            DateFormats.fillDayRange(System.currentTimeMillis(), dates)
            eventsRepository.setStudentId(dates[0])
            eventsRepository.setClassId(dates[1])
            eventsRepository.setKudosReason(args.kudosReason)
            // With no reason, the id, comment and points fall back to 0, null and 0; a reason with
            // a null id throws here.
            eventsRepository.setPointsId(if (args.kudosReason !=
                    null) args.kudosReason!!.id!!.toLong() else 0L)
            eventsRepository.setComment(if (args.kudosReason !=
                    null) args.kudosReason!!.description else null)
            // A reason with no defaultPoints also gives 0.
            eventsRepository.setPoints(if (args.kudosReason !=
                    null) args.kudosReason!!.defaultPoints ?: 0 else 0)
            eventsRepository.setAllowsDecimal(args.isDeductMode)
            eventsRepository.setVisibleOnly(args.isWritebackEnabled)
            // Start and end are the same instant, taken once from a single Calendar.
            val calendar = Calendar.getInstance()
            eventsRepository.setStartDate(calendar.time)
            eventsRepository.setEndDate(calendar.time)
            eventsRepository.setLookupId(args.assignmentId)
        }
    }

    /**
     * Start the presenter once the view exists and load the navigation data.
     */
    private fun notifyViewReady() {
        eventsRepository.start()
        // Navigation data is loaded only after the presenter has started.
        loadNavigationData()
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
        if (host != null) {
            eventsRepository.setBusy(true)
        }
    }

    override fun getEventsRepository(): AssignPointsPresenter {
        return presenter
    }

    override fun getReasonsRepository(): AssignPointsView? {
        return contentView
    }

    /**
     * Handle result receipt.
     *
     * @param data The state bundle received.
     */
    @Override
    override fun onDataReceived(data: Bundle) {
        // A returned result is passed straight to the presenter.
        eventsRepository.applyResult(data)
    }

    /**
     * Load any navigation arguments received (if this is a new instance).
     *
     * @param savedInstanceState The instance bundle.
     */
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a fresh start; restored state is used on recreation.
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
        // Runs once after the first layout pass, when view sizes are known.
        eventsRepository.setSaving(true)
        reasonsRepository?.updateRingPositions()
        eventsRepository.setBehaviourPolicy(eventsRepository.getBehaviour(), true)
        // Removing the listener keeps this from running on every later layout.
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
        eventsRepository.saveState(outState)
    }

    /**
     * Track the screen in analytics and refresh the presenter.
     */
    @Override
    override fun onStart() {
        super.onStart()
        // Analytics is tracked only while host callbacks exist; the label depends on the
        // presenter's isLocked state.
        hostCallbacks?.let {
            if (eventsRepository.isLocked()) {
                it.background.analytics.track(GivePointsNegativeLabel())
            } else {
                it.background.analytics.track(GivePointsPositiveLabel())
            }
        }
        // Refreshes on every start, including a return from another screen.
        eventsRepository.refreshAll()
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
        notifyViewReady()
    }

    /**
     * Let the presenter consume the request.
     *
     * @return True when the presenter handled it.
     */
    @Override
    override fun isLocked(): Boolean {
        // When the presenter is valid its two flags are cleared and the request counts as handled;
        // otherwise false lets the caller handle it.
        if (eventsRepository.isValid()) {
            eventsRepository.setFlags(false, false)
            return true
        }
        return false
    }

    /**
     * Retain any navigation results.
     *
     * @param success Success or failure.
     * @param data Bundled data.
     */
    @Override
    override fun onNavigationResult(success: Boolean, data: Bundle?) {
        // The success flag is ignored; a null bundle is dropped.
        data?.let { onDataReceived(it) }
    }

    /**
     * Return the navigation parameters received from navigation extras.
     *
     * @return The argument info.
     */
    fun getNavigationArgs(): KudosAwardArgs? {
        val bundle = arguments
        bundle?.let {
            return KudosAwardArgs.fromBundle(it)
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
    protected fun createContentView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        val contentView = KudosAssignPointsView(this, layoutInflater, container)
        contentView.initViews()
        val viewObserver = contentView.root.viewTreeObserver
        // Registered before attach so the first layout pass reaches onGlobalLayout.
        viewObserver?.addOnGlobalLayoutListener(this)
        eventsRepository.attachView(contentView)
        setContentView(contentView)
        return contentView.root
    }

    fun setViewModel(viewModel : KudosAssignPointsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getDiscussionViewModel(): KudosAssignPointsFragmentContract.ViewModel {
        return viewModel
    }

    fun setContentView(view : AssignPointsView?) {
        this.contentView = view
    }
}
