/*
 * Hosts the notice board list screen as a fragment that links a presenter to its layout and to a
 * view model keyed by data access id. On a fresh start onCreate copies the data access id from the
 * arguments, then restores saved state and fetches the view model with an announcement repository.
 * onViewCreated initializes the events repository and builds navigation for each profile. The
 * events repository saves state in onSaveInstanceState and retries on every onStart.
 */
package com.priritec.noticeboard.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract
import com.priritec.noticeboard.ui.fragments.viewModels.DefaultNoticeBoardFragmentViewModel
import announcements.PeriodPageView as NoticeBoardLayout
import app.navigation2.ProfileFeatureArgs
import noticeboard.NoticeBoardFragment
import app.noticeboard.ui.NoticeBoardPresenterContract as NoticeBoardPresenter
import app.noticeboard.ui.NoticeBoardView
import noticeboard2.NoticeBoardPresenter as DefaultNoticeBoardPresenter
import app.repository2.AnnouncementRepository
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultNoticeBoardFragment : BaseAppFragment(), NoticeBoardFragment {
    /**
     * Null until createView stores the layout; getReasonsRepository exposes it unchanged.
     */
    private var layoutHolder: NoticeBoardView? = null

    override fun getReasonsRepository(): NoticeBoardView? = layoutHolder

    /**
     * Parsed again from the arguments bundle on each read, and null when there are no arguments.
     */
    val fragmentArgs: ProfileFeatureArgs? get() = arguments?.let { ProfileFeatureArgs.fromBundle(it) }

    private lateinit var viewModel: NoticeBoardFragmentContract.ViewModel

    private val presenter: NoticeBoardPresenter = DefaultNoticeBoardPresenter()

    override fun getEventsRepository(): NoticeBoardPresenter = presenter

    fun setLayoutHolder(layoutHolder: NoticeBoardView?) {
        this.layoutHolder = layoutHolder
    }


    fun setViewModel(viewModel: NoticeBoardFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Forwards the loading flag unchanged to setConnected on the events repository.
     */
    override fun setLoading(isLoading: Boolean) = eventsRepository.setConnected(isLoading)

    override fun getDiscussionViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the arguments are skipped, so the id that keys the view model depends on
        // restoreState, which runs before initViewModel.
        savedInstanceState ?: loadArguments()
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = createView(inflater, container)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        eventsRepository.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initProfileSelection()
    }

    override fun onNavigationResult(success: Boolean, savedInstanceState: Bundle?) {
        // Only the saved state is passed on. The success flag is unused, and nothing happens when
        // schoolHost is null.
        schoolHost?.restoreState(savedInstanceState)
    }

    // The view model is keyed per data access id so each account keeps its own instance
    private fun initViewModel() {
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(
                (NoticeBoardFragmentContract.ViewModel::class.java.name + ":${eventsRepository.dataAccessId}"),
                DefaultNoticeBoardFragmentViewModel::class.java
            )
            .apply {
                // Runs on every onCreate, even when the provider returns an existing view model,
                // so initializeRepositories is called again each time.
                initializeRepositories(announcementEventsRepository = AnnouncementRepository(appContainer))
                eventsRepository.showBoard(this)
            }
    }

    private fun loadArguments() {
        fragmentArgs?.run {
            eventsRepository.dataAccessId = dataAccessId
            // Progress is hidden only when arguments exist; with no arguments, neither the id nor
            // the progress state changes here.
            eventsRepository.hideProgress()
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val layout = NoticeBoardLayout(this, inflater, container)
        layout.initialize()
        // Registered before onViewCreated runs initialize, because onCreateView comes first.
        eventsRepository.setListener(layout)
        setLayoutHolder(layout)
        return layout.getRootView()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    /**
     * The events repository is initialized before the profile intents are built and before
     * navigation data is loaded.
     */
    private fun initProfileSelection() {
        eventsRepository.initialize()
        // Builds the notice board intent for each selectable profile
        rebuildForParent { profile: Profile ->
            NoticeBoardFragmentIntent(
                ProfileFeatureArgs(profile.id, profile),
                profile.userAvatarImageUrl,
                user?.reducedType
            )
        }
        loadNavigationData()
    }
}
