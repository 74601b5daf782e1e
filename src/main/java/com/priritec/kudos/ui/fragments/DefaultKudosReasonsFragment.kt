/*
 * Runs the kudos reasons list, joining a KudosReasonsPresenter, a view model keyed by data access
 * id and a KudosReasonListView. On a fresh create, navigation arguments supply ids, the class
 * students and several flags; after recreation, saved state supplies them. The options menu offers
 * a create-reason item that is shown only while the presenter is empty and not searching, and
 * selecting it asks the view to show a reason. Navigation results are passed on to the navigation
 * controller, and onViewCreated initialises the presenter and then loads navigation data.
 */
package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosReasonsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosReasonsFragmentViewModel
import app.kudos.args.KudosItemFragment
import app.navigation2.AssignmentStudentsArgs
import app.kudos.ReasonsPresenter
import app.kudos.ReasonsView
import kudos.presenters.KudosReasonsPresenter
import app.kudos3.KudosReasonsRepository
import resources.R
import app.constants.ViewIds
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import app.breakdown.KudosReasonListView

internal class DefaultKudosReasonsFragment : BaseAppFragment(), KudosItemFragment {

    private lateinit var viewModel: KudosReasonsFragmentContract.ViewModel
    private var viewDelegate: ReasonsView? = null

    fun getNavigationArguments(): AssignmentStudentsArgs? {
        val bundle = arguments
        return if (bundle != null) AssignmentStudentsArgs.fromBundle(bundle) else null
    }

    override fun getDiscussionViewModel() = viewModel
    override fun getEventsRepository() = presenter
    override fun getReasonsRepository() = viewDelegate
    /**
     * The presenter is built per fragment instance; it keeps state across recreation only through
     * saveState and restoreState.
     */
    private val presenter: ReasonsPresenter = KudosReasonsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (savedInstanceState == null) {
            // Arguments are applied only when there is no saved state, so restored values win
            // after recreation.
            loadArguments()
        }
        restorePresenterState(savedInstanceState)
        // This must run after restoreState, since the view model key reads dataAccessId.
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
        // The result is wrapped and passed on unchanged; when there is no navigation controller,
        // nothing happens.
        navigationController?.returnResult(AppNavigationResult(success, data))
    }

    override fun onStart() {
        super.onStart()
        reasonsRepository?.hideContent()
        eventsRepository.refreshData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.kudos_reasons, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is reported as handled even when there is no view delegate to show a reason.
        return if (item.itemId == ViewIds.MENU_CREATE_REASON) {
            // null is passed rather than any existing reason.
            reasonsRepository?.showReason(null)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(ViewIds.MENU_CREATE_REASON)?.also {
            // For example, an empty presenter that is searching hides the item, as does any
            // non-empty list. A menu without this item is left alone.
            it.isVisible = eventsRepository.isEmpty() && !eventsRepository.isSearching()
        }
    }

    private fun initViewModel() {
        val provider = FragmentViewModelFactory(appContainer)
        val viewModelProvider = ViewModelProvider(this, provider)
        // For example, dataAccessId 9 gives the contract class name followed by ":9", so each id
        // keeps its own view model across recreation.
        val viewModelKey = KudosReasonsFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId
        val viewModel = viewModelProvider.get(viewModelKey, DefaultKudosReasonsFragmentViewModel::class.java)

        setViewModel(viewModel as KudosReasonsFragmentContract.ViewModel)

        discussionViewModel.setRepository(KudosReasonsRepository(appContainer))

        eventsRepository.bindViewModel(discussionViewModel)
        // A presenter that is already loaded skips requestData.
        if (!eventsRepository.isLoaded()) {
            requestData()
        }
    }

    fun setViewModel(value: KudosReasonsFragmentContract.ViewModel) {
        viewModel = value
    }

    private fun loadArguments() {
        val arguments = getNavigationArguments()
        if (arguments != null) {
            eventsRepository.dataAccessId = arguments.dataAccessId
            eventsRepository.studentIds = arguments.studentIds

            // Only entries that are KudosClassStudent are kept. For example, three students of
            // which two match give a list of two, and no match gives an empty list passed to
            // addReasons.
            val list = ArrayList<KudosClassStudent>()
            for (s in arguments.students) {
                if (s is KudosClassStudent) {
                    list.add(s)
                }
            }
            eventsRepository.addReasons(list)

            eventsRepository.schoolId = arguments.schoolId
            // Each argument goes to its own setter as written: isDeductMode to setAllowsCreate,
            // isWritebackEnabled to setSearchEnabled and assignmentId to setReasonCount.
            eventsRepository.setAllowsCreate(arguments.isDeductMode)
            eventsRepository.setSearchEnabled(arguments.isWritebackEnabled)
            eventsRepository.setReasonCount(arguments.assignmentId)
        }
    }

    private fun restorePresenterState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val listView = KudosReasonListView(this, inflater, container)
        listView.buildContent()
        // The list content is built before the view is attached to the presenter and stored as the
        // delegate.
        eventsRepository.attachView(listView)

        setViewDelegate(listView)
        return listView.root
    }

    fun setViewDelegate(value: ReasonsView?) {
        viewDelegate = value
    }

    private fun onViewReady() {
        eventsRepository.init()
        // Navigation data is loaded only after the presenter has been initialised.
        loadNavigationData()
    }

    private fun requestData() {
        // Nothing happens without a school host. The class id is set only when a token exists, but
        // the user is assigned whenever a host is present.
        if (schoolHost != null) {
            eventsRepository.setBusy(true)
            val tokenData = token
            if (tokenData != null) {
                eventsRepository.setClassId(tokenData.userId)
            }
            eventsRepository.user = user
        }
    }
}
