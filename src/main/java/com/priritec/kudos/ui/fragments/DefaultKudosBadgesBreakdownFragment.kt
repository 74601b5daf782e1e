package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesBreakdownFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosBadgesBreakdownFragmentViewModel
import app.kudos.args.TabHost
import app.kudos.BadgesBreakdownPresenter
import app.kudos.BadgesBreakdownView
import kudos.presenters.KudosBadgesBreakdownPresenter
import app.kudos3.StudentBadgeRepository
import app.breakdown.BreakdownTabFragment
import app.navigation2.StudentBadgesArgs
import app.repository3.BadgesRepository
import app.repository3.UserRepositoryImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

/**
 * Fragment that shows the breakdown of a student's Kudos badges.
 *
 * @constructor Creates a new [DefaultKudosBadgesBreakdownFragment] instance.
 */
class DefaultKudosBadgesBreakdownFragment : BaseAppFragment(),
    TabHost {

    /**
     * Null until createContentView runs.
     */
    private var contentView : BadgesBreakdownView? = null
    override val presenter: BadgesBreakdownPresenter = KudosBadgesBreakdownPresenter()
    private lateinit var viewModel : KudosBadgesBreakdownFragmentContract.ViewModel

    /**
     * Must run after loadArguments and restoreState, because the ViewModel key includes
     * dataAccessId.
     */
    private fun setUpViewModel() {
        setViewModel(
            ViewModelProvider(this,
                FragmentViewModelFactory(appContainer))
                             .get(KudosBadgesBreakdownFragmentContract.ViewModel::class.java.name +
                                    ":" + eventsRepository.dataAccessId,
                                     DefaultKudosBadgesBreakdownFragmentViewModel::class.java) as
                    KudosBadgesBreakdownFragmentContract.ViewModel)
        discussionViewModel.studentBadgesRepository = StudentBadgeRepository(appContainer)
        discussionViewModel.badgesRepository = BadgesRepository(appContainer)
        discussionViewModel.usersRepository = UserRepositoryImpl(appContainer)
        // Repositories are set before binding so the presenter sees a wired ViewModel.
        eventsRepository.bindViewModel(discussionViewModel)
        // User data is pushed only when the presenter has not loaded yet.
        if (!eventsRepository.isLoaded) {
            loadUserData()
        }
    }

    /**
     * Copy the navigation arguments into the presenter.
     */
    private fun loadArguments() {
        getNavigationArgs()?.let { args ->
            eventsRepository.dataAccessId = args.dataAccessId
            eventsRepository.studentId = args.studentId
            eventsRepository.studentBadgeIds = args.studentBadgeIds
            eventsRepository.classId = args.targetBadgeId
            // Filtered to one badge only for a nonzero target badge, read from the navigation
            // arguments.
            eventsRepository.isFilteredMode = args.targetBadgeId != 0L
            val targetTab = args.targetTab
            eventsRepository.position = targetTab.value
            // A false flag never clears enabled; it only leaves the current value.
            if (args.isDataRefreshRequired) {
                eventsRepository.isEnabled = true
            }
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
     * Mark the presenter busy and hand it the current user.
     */
    private fun loadUserData() {
        // Without a host nothing is set, including the user.
        if (host != null) {
            eventsRepository.setBusy(true)
            val data = tokenData
            // Without token data the badge id is left unchanged, but the user is still set.
            data?.let {
                eventsRepository.setBadgeId(it.userId)
            }
            eventsRepository.user = user
        }
    }

    /**
     * Return the navigation parameters received from navigation extras.
     *
     * @return The argument info.
     */
    fun getNavigationArgs(): StudentBadgesArgs? {
        val bundle = arguments
        bundle?.let {
            return StudentBadgesArgs.fromBundle(it)
        }
        return null
    }

    /**
     * Create the [BreakdownTabFragment] content view and attach it to the presenter.
     *
     * @param layoutInflater The layout inflater.
     * @param container The parent container.
     * @return The root view of the content.
     */
    protected fun createContentView(layoutInflater: LayoutInflater,
                                    container: ViewGroup?): View {
        val contentView = BreakdownTabFragment(this, layoutInflater,
                                               container)
        // The layout is built before attach so the presenter gets a ready view.
        contentView.buildLayout()
        eventsRepository.attachView(contentView)
        setContentView(contentView)
        return contentView.root
    }

    override fun getEventsRepository(): BadgesBreakdownPresenter {
        return presenter
    }

    override fun getReasonsRepository(): BadgesBreakdownView? {
        return contentView
    }

    fun setViewModel(viewModel : KudosBadgesBreakdownFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getDiscussionViewModel(): KudosBadgesBreakdownFragmentContract.ViewModel {
        return viewModel
    }

    fun setContentView(view : BadgesBreakdownView?) {
        this.contentView = view
    }

    /**
     * Load any navigation arguments received (if this is a new instance).
     *
     * @param savedInstanceState The instance bundle.
     */
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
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
     * Retain state.
     *
     * @param outState The state bundle to populate.
     */
    @Override
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super so restoreState in onCreate reads the presenter's entries from the
        // same bundle.
        eventsRepository.saveState(outState)
    }

    /**
     * Prepare the view and let the presenter load its data.
     */
    @Override
    override fun onStart() {
        super.onStart()
        // Content is hidden on every start until the presenter's load shows it again.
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
        notifyViewReady()
    }
}
