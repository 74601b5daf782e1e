package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosBadgesFragmentViewModel
import app.kudos.args.ListHost
import app.kudos.BadgesPresenter
import app.kudos.BadgesView
import kudos.presenters.KudosBadgesPresenter
import app.breakdown.BreakdownListFragment
import app.navigation2.StudentsArguments
import app.repository3.BadgesRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * Fragment that shows the Kudos badges for the selected students.
 */
class DefaultKudosBadgesFragment : BaseAppFragment(), ListHost {

    /**
     * Null until createContentView runs.
     */
    private var contentView : BadgesView? = null
    private val presenter: BadgesPresenter = KudosBadgesPresenter()
    private lateinit var viewModel : KudosBadgesFragmentContract.ViewModel

    /**
     * Must run after loadArguments and restoreState, because the ViewModel key includes
     * dataAccessId.
     */
    private fun setUpViewModel() {
        setViewModel(
            ViewModelProvider(this,
                FragmentViewModelFactory(appContainer))
                .get(KudosBadgesFragmentContract.ViewModel::class.java.name + ":" +
                        eventsRepository.dataAccessId,
                        DefaultKudosBadgesFragmentViewModel::class.java) as
                        KudosBadgesFragmentContract.ViewModel)
        discussionViewModel.repository = BadgesRepository(appContainer)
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
            eventsRepository.studentIds = args.studentIds.toMutableList()
            val models = ArrayList<KudosClassStudent>()
            // Only KudosClassStudent entries are kept, so the list can be shorter than
            // args.students or empty.
            for (parcelable in args.students) {
                if (parcelable is KudosClassStudent) {
                    models.add(parcelable)
                }
            }
            eventsRepository.badgeIds = models
            eventsRepository.schoolId = args.schoolId
            eventsRepository.badgeId = args.assignmentId
        }
    }

    /**
     * Start the presenter once the view exists and load the navigation data.
     */
    private fun notifyViewReady() {
        eventsRepository.start()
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
     * Mark the presenter busy and hand it the current user.
     */
    private fun loadUserData() {
        // Without a host nothing is set, including the user.
        if (host != null) {
            eventsRepository.setBusy(true)
            val data = tokenData
            // Without token data the class id is left unchanged, but the user is still set.
            data?.let {
                eventsRepository.setClassId(it.userId)
            }
            eventsRepository.user = user
        }
    }

    /**
     * Return the navigation parameters received from navigation extras.
     *
     * @return The argument info.
     */
    fun getNavigationArgs(): StudentsArguments? {
        val bundle = arguments
        bundle?.let {
            return StudentsArguments.fromBundle(it)
        }
        return null
    }

    override fun getEventsRepository(): BadgesPresenter {
        return presenter
    }

    override fun getReasonsRepository(): BadgesView? {
        return contentView
    }

    override fun getDiscussionViewModel(): KudosBadgesFragmentContract.ViewModel {
        return viewModel
    }

    /**
     * Create the [BreakdownListFragment] content view and attach it to the presenter.
     *
     * @param layoutInflater The layout inflater.
     * @param container The parent container.
     * @return The root view of the content.
     */
    protected fun createContentView(layoutInflater: LayoutInflater,
                                    container: ViewGroup?): View {
        val contentView = BreakdownListFragment(this, layoutInflater,
                                                container)
        // The layout is built before attach so the presenter gets a ready view.
        contentView.buildLayout()
        eventsRepository.attachView(contentView)
        setContentView(contentView)
        return contentView.root
    }

    fun setContentView(view : BadgesView?) {
        this.contentView = view
    }

    fun setViewModel(viewModel: KudosBadgesFragmentContract.ViewModel) {
        this.viewModel = viewModel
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
        // The presenter starts only after the view exists; navigation data loads after it.
        notifyViewReady()
    }

    /**
     * Pass the navigation result on to the navigation controller.
     *
     * @param success The result of the operations.
     * @param data Any data attached to the operation.
     */
    @Override
    override fun onNavigationResult(success: Boolean, data: Bundle?) {
        // Success and data are passed on unchanged; if there is no navigation controller the
        // result is dropped.
        navigationController?.returnResult(AppNavigationResult(success, data))
    }
}
