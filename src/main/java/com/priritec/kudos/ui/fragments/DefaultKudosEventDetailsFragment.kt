/*
 * Shows the details of one kudos event by joining a KudosEventDetailsPresenter, a view model keyed
 * by data access id and a KudosEventPanel across the fragment lifecycle. onCreate seeds the
 * presenter from navigation arguments on a fresh start, restores its saved state, then binds it to
 * the view model. onCreateView attaches the panel to the presenter, and onViewCreated asks the
 * presenter to make sure its data is loaded. Throughout, eventsRepository is the presenter
 * returned by getEventsRepository, and reasonsRepository is the panel returned by
 * getReasonsRepository.
 */
package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosEventDetailsFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosEventDetailsFragmentViewModel
import app.kudos.args.KudosFragment
import app.navigation2.KudosEventArgs
import app.kudos.EventDetailsPresenter
import app.kudos.EventDetailsView
import kudos.presenters.KudosEventDetailsPresenter
import app.kudos3.KudosEventRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.breakdown.KudosEventPanel

internal class DefaultKudosEventDetailsFragment : BaseAppFragment(), KudosFragment {

    private lateinit var viewModel: KudosEventDetailsFragmentContract.ViewModel
    private var viewDelegate: EventDetailsView? = null

    /**
     * A new presenter is made with each fragment instance, so whatever it must keep across
     * recreation has to pass through saveState and restoreState.
     */
    private val presenter: EventDetailsPresenter = KudosEventDetailsPresenter()
    fun getNavigationArguments(): KudosEventArgs? {
        val bundle = arguments
        return if (bundle != null) KudosEventArgs.fromBundle(bundle) else null
    }
    override fun getDiscussionViewModel(): KudosEventDetailsFragmentContract.ViewModel = viewModel
    override fun getReasonsRepository(): EventDetailsView? = viewDelegate
    override fun getEventsRepository(): EventDetailsPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied only on a fresh create, so they are not applied again on top of
        // state restored after recreation.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restorePresenterState(savedInstanceState)
        // This must come after the two steps above, because the view model key reads dataAccessId
        // and one of those steps sets it.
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

    override fun onNavigationResult(success: Boolean, data: Bundle?) {
        // The presenter is re-enabled whatever the outcome; success and data are not read.
        eventsRepository.setEnabled(true)
    }

    override fun onStart() {
        super.onStart()
        // The safe call skips hiding when no view delegate has been created yet, and refresh still
        // runs.
        reasonsRepository?.hideContent()
        eventsRepository.refresh()
    }

    private fun initViewModel() {
        val provider = FragmentViewModelFactory(getAppContainer())
        val viewModelProvider = ViewModelProvider(this, provider)
        // Each dataAccessId gets its own view model in this fragment's store. For example, id 7
        // gives the contract class name followed by ":7", and the same key returns the same
        // instance after recreation.
        val viewModelKey = KudosEventDetailsFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId
        val viewModel = viewModelProvider.get(viewModelKey, DefaultKudosEventDetailsFragmentViewModel::class.java)

        setViewModel(viewModel as KudosEventDetailsFragmentContract.ViewModel)

        discussionViewModel.setRepository(KudosEventRepository(getAppContainer()))

        eventsRepository.bindViewModel(discussionViewModel)
        // Only a presenter that is not yet loaded calls requestData, so a restored presenter that
        // has already loaded is not marked busy again.
        if (!eventsRepository.isLoaded) {
            requestData()
        }
    }

    fun setViewModel(value: KudosEventDetailsFragmentContract.ViewModel) {
        viewModel = value
    }

    private fun loadArguments() {
        val arguments = getNavigationArguments()
        if (arguments != null) {
            eventsRepository.dataAccessId = arguments.dataAccessId
            eventsRepository.showStatus(null, true)
            eventsRepository.setEventId(arguments.kudosEventId)
        }
    }

    private fun restorePresenterState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val eventView = KudosEventPanel(this, inflater, container)
        eventView.buildView()
        // The panel is attached to the presenter before it is stored as the delegate that
        // getReasonsRepository returns.
        eventsRepository.attachView(eventView)

        setViewDelegate(eventView)
        return eventView.root
    }

    fun setViewDelegate(value: EventDetailsView?) {
        viewDelegate = value
    }

    private fun onViewReady() {
        eventsRepository.ensureLoaded()
    }

    private fun requestData() {
        // Without a school host nothing happens, and the presenter is not marked busy.
        if (getSchoolHost() != null) {
            eventsRepository.setBusy(true)
        }
    }
}
