/*
 * Runs the profile screen of a managed student. onCreate restores presenter state, then fetches a
 * view model keyed by the presenter's data access id and gives it profile and invite code
 * repositories. The id is not read from launch extras here; it comes from setDataAccessId or the
 * restored state. onCreateView builds the profile view and registers it with the presenter. The
 * presenter reloads on each start and refreshes after navigation results.
 */
package com.priritec.settings.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.StudentManagementProfileFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultStudentManagementProfileFragmentViewModel
import settings.ChildCalendarSyncFragment
import app.focus.FocusRequestHandler
import app.invite.ui.StudentItemView as StudentManagementProfileView
import contracts.ProfileViewContract
import contracts.ProfilePresenter as StudentManagementProfilePresenterContract
import app.notifications.settings.StudentManagementProfilePresenter
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.data.factories.InviteCodeRepository
import app.repository3.ProfileRepository

/**
 * This implementation of [BaseAppFragment] hosts the profile screen of a managed student.
 */
class DefaultStudentManagementProfileFragment : BaseAppFragment(), ChildCalendarSyncFragment {
    override lateinit var viewModel: StudentManagementProfileFragmentContract.ViewModel
    override var viewContract: ProfileViewContract? = null
    override val presenter: StudentManagementProfilePresenterContract =
        StudentManagementProfilePresenter()

    private fun initViewModel() {
        // The id is read only here. setDataAccessId must run before onCreate for the view model to
        // be tied to that student; a later call changes only the presenter.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(
                StudentManagementProfileFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
                DefaultStudentManagementProfileFragmentViewModel::class.java
            ).apply {
                profilesRepository = ProfileRepository(appContainer)
                userInviteCodeRepository = InviteCodeRepository(appContainer)
            }
        presenter.setViewModel(viewModel)
        if (!presenter.isInitialized) {
            startPresenter()
        }
    }

    private fun notifyViewCreated() {
        presenter.onCreate()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    private fun startPresenter() {
        // Sets no data. It only marks the presenter initialized, and only when host callbacks
        // exist.
        when (hostCallbacks) {
            null -> {
                // no-op
            }
            else -> presenter.isInitialized = true
        }
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val profileView = StudentManagementProfileView(this, inflater, container)
        // The view's onViewCreated runs right after construction, before the presenter receives
        // the view.
        profileView.onViewCreated()
        presenter.setViewContract(profileView)
        viewContract = profileView
        return profileView.root
    }

    private var focusManager: FocusRequestHandler? = null

    override fun setFocusManager(focusManager: FocusRequestHandler?) {
        this.focusManager = focusManager
    }

    override fun setDataAccessId(dataAccessId: Long) {
        presenter.dataAccessId = dataAccessId
    }

    override fun setVisibilityFlag(visible: Boolean) {
        // Only a change of the flag resets focus and rebuilds the options menu; passing the same
        // value again does nothing.
        if (presenter.isPending != visible) {
            presenter.apply {
                isPending = visible
                setFocused(false)
            }
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        // Restoring first means the key and the isInitialized check both see the presenter state
        // left by restoreState.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Each start reloads the student through the presenter.
        presenter.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyViewCreated()
    }

    /**
     * Any navigation result loads the student again, whatever the refresh argument and extras
     * hold.
     */
    override fun onNavigationResult(refresh: Boolean, extras: Bundle?) {
        presenter.refresh(true)
    }
}
