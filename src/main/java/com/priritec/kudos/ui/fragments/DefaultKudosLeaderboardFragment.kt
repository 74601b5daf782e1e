/*
 * Runs the kudos leaderboard screen by tying a KudosLeaderboardPresenter, a view model keyed by
 * data access id and a BreakdownView together. Input reaches the presenter in three ways:
 * navigation arguments on a fresh create, saved state after recreation, and applyIntent, which
 * copies similar fields from either of two intent types. initViewModel gives the view model its
 * user and praise summary repositories, binds it to the presenter and may mark the presenter busy.
 * onViewCreated then initialises the presenter once the view is attached. An optional Binder is
 * handed the fragment at the end of onCreate.
 */
package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.labels.LeaderboardLabel
import com.priritec.kudos.ui.fragments.contracts.KudosLeaderboardFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosLeaderboardFragmentViewModel
import app.navigation2.StudentIdsArguments
import app.kudos.LeaderboardPresenter
import app.kudos.LeaderboardView
import kudos.presenters.KudosLeaderboardPresenter
import app.kudos3.StudentPraiseSummaryRepository
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosLeaderboardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.repository3.UserRepositoryImpl
import app.breakdown.BreakdownView

internal class DefaultKudosLeaderboardFragment : BaseAppFragment(), KudosFragmentSecondary {

    private lateinit var viewModel: KudosLeaderboardFragmentContract.ViewModel
    private var viewDelegate: LeaderboardView? = null
    /**
     * This has to be set through setListener before onCreate runs, since bind is called only
     * there.
     */
    private var listener: KudosFragmentSecondary.Binder? = null

    fun getNavigationArguments(): StudentIdsArguments? {
        val bundle = arguments
        return if (bundle != null) StudentIdsArguments.fromBundle(bundle) else null
    }

    override fun getDiscussionViewModel(): KudosLeaderboardFragmentContract.ViewModel = viewModel
    override fun getEventsRepository(): LeaderboardPresenter = presenter

    /**
     * The presenter is created per fragment instance; its values survive recreation only through
     * saveState and restoreState.
     */
    private val presenter: LeaderboardPresenter = KudosLeaderboardPresenter()
    override fun getReasonsRepository(): LeaderboardView? = viewDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (savedInstanceState == null) {
            loadArguments()
        }
        // restoreState runs whether or not arguments were loaded. initViewModel must follow it,
        // because the view model key reads dataAccessId.
        restorePresenterState(savedInstanceState)
        initViewModel()
        // The binder is called after setViewModel, so getDiscussionViewModel no longer throws for
        // an uninitialised lateinit field when the binder uses it.
        listener?.bind(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Analytics is reported only for a nonzero rank. The safe-call chain does nothing when the
        // host, its background or analytics is null.
        if (eventsRepository.rank != 0L) {
            appHost?.background?.analytics?.isHandled(LeaderboardLabel())
        }
        eventsRepository.applyToViewModel()
    }

    fun applyIntent(intent: AppEntity?) {
        // Intents of any other type, and null, are ignored.
        when (intent) {
            is KudosLeaderboardFragmentIntent -> {
                // This mirrors loadArguments: it sets the data access id, passes focusStudentId to
                // setPeriodId, sets the student ids and sets isRefreshing. A null
                // navigationArguments leaves the presenter untouched.
                intent.navigationArguments?.also {
                    eventsRepository.dataAccessId = it.dataAccessId
                    eventsRepository.setPeriodId(it.focusStudentId)
                    eventsRepository.studentIds = it.studentIds
                    eventsRepository.isRefreshing = true
                }
            }
            is KudosClassDetailsFragmentIntent -> {
                // Only the data access id and the class group's student ids change here; the
                // period and isRefreshing keep their previous values.
                intent.navigationArguments?.also {
                    eventsRepository.dataAccessId = it.dataAccessId
                    eventsRepository.studentIds = it.classGroup.getStudentIds()
                }
            }
        }
    }

    private fun initViewModel() {
        val provider = FragmentViewModelFactory(appContainer)
        val viewModelProvider = ViewModelProvider(this, provider)
        // The key is the contract class name, a colon, then dataAccessId. For example, id 12 ends
        // in ":12", and a different id gets a separate view model instance.
        val viewModelKey = KudosLeaderboardFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId
        val viewModel = viewModelProvider.get(viewModelKey, DefaultKudosLeaderboardFragmentViewModel::class.java)

        setViewModel(viewModel as KudosLeaderboardFragmentContract.ViewModel)

        discussionViewModel.setUsersRepository(UserRepositoryImpl(appContainer))
        discussionViewModel.setStudentPraiseSummariesRepository(StudentPraiseSummaryRepository(appContainer))

        eventsRepository.bindViewModel(discussionViewModel)
        // The busy flag, class id and user are pushed only while the presenter reports it has not
        // loaded.
        if (!eventsRepository.isLoaded) {
            requestData()
        }
    }

    fun setViewModel(value: KudosLeaderboardFragmentContract.ViewModel) {
        viewModel = value
    }

    fun setListener(value: KudosFragmentSecondary.Binder?) {
        listener = value
    }

    private fun loadArguments() {
        val arguments = getNavigationArguments()
        if (arguments != null) {
            eventsRepository.dataAccessId = arguments.dataAccessId
            eventsRepository.setPeriodId(arguments.focusStudentId)
            eventsRepository.studentIds = arguments.studentIds
            eventsRepository.isRefreshing = true
        }
    }

    private fun restorePresenterState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = BreakdownView(this, inflater, container)
        view.buildView()
        // The view is attached to the presenter before it is kept as the delegate that
        // getReasonsRepository returns.
        eventsRepository.attachView(view)
        setViewDelegate(view)
        return view.root
    }

    fun setViewDelegate(value: LeaderboardView?) {
        viewDelegate = value
    }

    private fun onViewReady() {
        eventsRepository.initialize()
    }

    private fun requestData() {
        // With no app host, the presenter is left untouched.
        if (appHost != null) {
            eventsRepository.setBusy(true)
            val tokenData = tokenData
            // The class id is set only when token data exists; the user is assigned on the next
            // line whenever a host is present.
            if (tokenData != null) {
                eventsRepository.setClassId(tokenData.userId)
            }

            eventsRepository.user = user
        }
    }
}
