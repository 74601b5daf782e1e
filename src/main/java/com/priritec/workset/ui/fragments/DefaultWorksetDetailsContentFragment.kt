/*
 * Hosts the details content for one assignment: on first creation it copies the navigation
 * arguments into a details state object, and after recreation it restores them from the saved
 * bundle. onCreate must read or restore that state before creating the view model, because the
 * view model key uses the state's dataAccessId. onCreateView inflates a tabs presenter, attaches
 * it to the state and keeps it as the presenter. Later lookups, restore calls and forwarded
 * activity results all go through that presenter. The user is pushed into the state only when it
 * is not already loading.
 */
package com.priritec.workset.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsContentFragmentContract
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetDetailsContentFragmentViewModel

import app.submissions.view.DetailsState as WorksetDetailsContentState
import app.submissions.view.FragmentHost
import app.fragments.state.WorksetDetailsState as AssignmentDetailState
import app.assignment.detail.WorksetTabsPartial as AssignmentDetailPresenter
import app.navigation2.AssignmentNavArgs
import app.screen.WorksetDetailsContentView as WorksetDetailsContentFragmentComponent

import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultWorksetDetailsContentFragment : BaseAppFragment(), WorksetDetailsContentFragmentComponent {
    /**
     * Assigned in initViewModel during onCreate; reading it through getDiscussionViewModel before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: WorksetDetailsContentFragmentContract.ViewModel
    /**
     * Stays null until createContentView runs, so isLocked returns false and data or navigation
     * restores are dropped before the view exists.
     */
    private var presenter: FragmentHost? = null
    
    private val state: WorksetDetailsContentState = AssignmentDetailState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Arguments are copied only on first creation; after recreation the same fields come back
        // from the saved bundle in restoreState.
        if (savedInstanceState == null) {
            readArguments()
        }

        restoreState(savedInstanceState)
        // Must come after readArguments and restoreState so the view model key sees the final
        // dataAccessId.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return createContentView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        state.saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        state.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadContent()
    }

    override fun isLocked(): Boolean {
        // Reports unlocked whenever no presenter is attached yet.
        return presenter?.isChecked() ?: false
    }

    override fun getEventsRepository(): WorksetDetailsContentState {
        return state
    }

    override fun getReasonsRepository(): FragmentHost? {
        return presenter
    }

    fun setReasonsRepository(presenter: FragmentHost?) {
        this.presenter = presenter
    }

    override fun getSubtitlePresenter(): AssignmentNavArgs? {
        // Rebuilt from the fragment arguments on every call; null when the fragment was created
        // without arguments.
        return arguments?.let { AssignmentNavArgs.fromBundle(it) }
    }

    override fun onDataReceived(data: Bundle) {
        presenter?.onRestoreState(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Results are passed on only while a host is present, and each child fragment is read from
        // the presenter's status. The discussion child receives the result only if it is actually
        // a Fragment.
        if (appHost != null) {
            getReasonsRepository()?.status?.detailsFragment?.onActivityResult(requestCode, resultCode, intent)
            getReasonsRepository()?.status?.submissionsFragment?.onActivityResult(requestCode, resultCode, intent)
            (getReasonsRepository()?.status?.discussionFragment as? androidx.fragment.app.Fragment)?.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onNavigationResult(result: Boolean, state: Bundle?) {
        // A null bundle is ignored, so a navigation result without state leaves the presenter
        // unchanged.
        if (state != null) {
            presenter?.onRestoreState(state)
        }
    }

    private fun initViewModel() {
        val viewModelFactory = FragmentViewModelFactory(appContainer)
        // The key joins the contract class name and the dataAccessId, e.g. dataAccessId 42 gives
        // "<class name>:42". Different ids therefore get separate view model instances in this
        // fragment's store.
        val key = WorksetDetailsContentFragmentContract.ViewModel::class.java.name + ":" + getEventsRepository().dataAccessId
        viewModel = ViewModelProvider(this, viewModelFactory)[key, DefaultWorksetDetailsContentFragmentViewModel::class.java]

        getEventsRepository().bindViewModel(getDiscussionViewModel())

        // applyUser sets isLoading to true, so a state that is already loading is not given the
        // user a second time.
        if (!getEventsRepository().isLoading) {
            applyUser()
        }
    }

    private fun readArguments() {
        val args = getSubtitlePresenter()

        if (args != null) {
            getEventsRepository().dataAccessId = args.dataAccessId
            getEventsRepository().id = args.assignmentId
            getEventsRepository().todoId = args.todoId
            getEventsRepository().title = args.assignmentType
            getEventsRepository().isCompleted = args.isCompleted
        }
    }

    private fun loadContent() {
        getEventsRepository().onResume()

        loadNavigationData()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        state.restoreState(savedInstanceState)
    }

    private fun applyUser() {
        if (appHost != null) {
            getEventsRepository().isLoading = true
            getEventsRepository().setUser(user)
        }
    }

    override fun getDiscussionViewModel(): WorksetDetailsContentFragmentContract.ViewModel {
        return viewModel
    }

    fun setDiscussionViewModel(viewModel: WorksetDetailsContentFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The presenter is built and laid out before it is attached to the state, and only then
        // stored as presenter; its root becomes the fragment view.
        val inflatedPresenter = AssignmentDetailPresenter(this, inflater, container)
        inflatedPresenter.buildLayout()
        getEventsRepository().attachView(inflatedPresenter)

        presenter = inflatedPresenter

        return inflatedPresenter.root
    }
}
