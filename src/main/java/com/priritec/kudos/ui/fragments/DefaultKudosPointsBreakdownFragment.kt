/*
 * Runs the points breakdown screen for one student by joining a KudosPointsBreakdownPresenter2, a
 * view model keyed by data access id and a TabbedListView. On a fresh create the data access id
 * and student id come from navigation arguments; after recreation they come from the presenter's
 * saved state. initViewModel gives the view model a StudentPraiseRepository, binds it and, when
 * nothing is loaded, marks the presenter busy with class id and user. Each start hides the content
 * and asks the presenter to refresh its data.
 */
package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosPointsBreakdownFragmentViewModel
import app.kudos.args.KudosTabFragment
import app.navigation2.StudentArgs
import app.kudos.PointsBreakdownPresenter
import app.kudos.PointsBreakdownView
import kudos.presenters.KudosPointsBreakdownPresenter2
import app.kudos3.StudentPraiseRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.breakdown.TabbedListView

internal class DefaultKudosPointsBreakdownFragment : BaseAppFragment(), KudosTabFragment {

    private lateinit var viewModel: KudosPointsBreakdownFragmentContract.ViewModel
    /**
     * Despite its name, this holds the view delegate: setViewDelegate writes it and
     * getReasonsRepository returns it.
     */
    private var listener: PointsBreakdownView? = null

    fun getNavigationArguments(): StudentArgs? {
        val bundle = arguments
        return if (bundle != null) StudentArgs.fromBundle(bundle) else null
    }

    override fun getDiscussionViewModel() = viewModel
    private val presenter: PointsBreakdownPresenter = KudosPointsBreakdownPresenter2()
    override fun getReasonsRepository() = listener
    override fun getEventsRepository() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Arguments are applied only when there is no saved state, so restored values are not
        // overwritten.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restorePresenterState(savedInstanceState)
        // This must follow restoreState, since the view model key below depends on dataAccessId.
        initViewModel()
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
        // Hiding is skipped when there is no view yet, and refreshData runs either way.
        reasonsRepository?.hideContent()
        eventsRepository.refreshData()
    }

    private fun initViewModel() {
        val provider = FragmentViewModelFactory(appContainer)
        val viewModelProvider = ViewModelProvider(this, provider)
        // For example, dataAccessId 5 gives the contract class name followed by ":5"; the same key
        // returns the same instance after recreation.
        val viewModelKey = KudosPointsBreakdownFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId
        val viewModel = viewModelProvider.get(viewModelKey, DefaultKudosPointsBreakdownFragmentViewModel::class.java)

        setViewModel(viewModel as KudosPointsBreakdownFragmentContract.ViewModel)

        discussionViewModel.setRepository(StudentPraiseRepository(appContainer))

        eventsRepository.bindViewModel(discussionViewModel)
        // A presenter that is already loaded, for example after restore, is not marked busy again.
        if (!eventsRepository.isLoaded()) {
            requestData()
        }
    }

    fun setViewModel(value: KudosPointsBreakdownFragmentContract.ViewModel) {
        viewModel = value
    }

    private fun loadArguments() {
        val arguments = getNavigationArguments()
        if (arguments != null) {
            eventsRepository.dataAccessId = arguments.dataAccessId
            eventsRepository.studentId = arguments.studentId
        }
    }

    private fun restorePresenterState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val tabbedListView = TabbedListView(this, inflater, container)
        // Content is built before the view is attached to the presenter, and before it is stored
        // as the delegate.
        tabbedListView.buildContent()
        eventsRepository.attachView(tabbedListView)

        setViewDelegate(tabbedListView)
        return tabbedListView.root
    }

    fun setViewDelegate(value: PointsBreakdownView?) {
        listener = value
    }

    private fun onViewReady() {
        // Runs from onViewCreated, after createView has attached the tabbed view.
        eventsRepository.init()
    }

    private fun requestData() {
        // Nothing happens without an app host. With a host, the class id is set only when token
        // data exists, but the user is always assigned.
        if (appHost != null) {
            eventsRepository.setBusy(true)
            val tokenData = tokenData
            if (tokenData != null) {
                eventsRepository.setClassId(tokenData.userId)
            }
            eventsRepository.user = user
        }
    }

}
