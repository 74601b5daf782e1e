/*
 * Runs the student management screen. In onCreate it restores presenter state, takes the id from
 * the activity's launch extras, fetches a view model keyed by that id and gives it profile and
 * user repositories. While the presenter is not yet marked initialized, loadUser fills in its
 * personal id and user. setVisibilityFlag keeps the presenter's pending flag, its focus and the
 * options menu in step with the host.
 */
package com.priritec.settings.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.StudentManagementFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultStudentManagementFragmentViewModel
import settings.AddChildHostFragment
import app.invite.ui.BadgesFragment as StudentManagementView
import contracts.ListPresenter as StudentManagementPresenterContract
import contracts.ListViewContract as StudentManagementViewContract
import app.focus.FocusRequestHandler
import app.notifications.settings.StudentManagementPresenter
import app.navigation2.DeepLinkArgs
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.repository3.ProfileRepository
import app.repository3.UserRepositoryImpl

/**
 * This implementation of [BaseAppFragment] hosts the student management screen.
 */
class DefaultStudentManagementFragment : BaseAppFragment(), AddChildHostFragment {
    override lateinit var viewModel: StudentManagementFragmentContract.ViewModel
    override var viewContract: StudentManagementViewContract? = null
    override val presenter: StudentManagementPresenterContract =
        StudentManagementPresenter()

    private fun initViewModel() {
        // Without extras the id is 0, so the view model key ends in ":0".
        presenter.dataAccessId = readLaunchExtras()?.dataAccessId ?: 0L
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(
                StudentManagementFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
                DefaultStudentManagementFragmentViewModel::class.java
            ).apply {
                profilesRepository = ProfileRepository(appContainer)
                usersRepository = UserRepositoryImpl(appContainer)
            }
        presenter.setViewModel(viewModel)
        // The user is loaded only while isInitialized is false; loadUser sets this flag when a
        // host is present.
        if (!presenter.isInitialized) {
            loadUser()
        }
    }

    private fun notifyViewCreated() = Unit.also {
        presenter.onCreate()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    private fun loadUser() {
        // With no host callbacks nothing happens and the flag stays false, so a later
        // initViewModel call tries again.
        when (hostCallbacks) {
            null -> {
                // no-op
            }
            else -> {
                presenter.apply {
                    // The flag is set first, so it is true even when no token data exists.
                    isInitialized = true
                    getTokenData()?.let {
                        // personalId keeps its previous value when getTokenData returns null.
                        personalId = it.userId
                    }
                    user = this@DefaultStudentManagementFragment.getUser()
                }
            }
        }
    }

    fun readLaunchExtras(): DeepLinkArgs? {
        // Only the activity intent extras are read here; fragment arguments are ignored.
        return activity?.intent?.extras?.let { DeepLinkArgs.fromBundle(it) }
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val managementView = StudentManagementView(this, inflater, container)
        managementView.bindViews()
        presenter.setViewContract(managementView)
        viewContract = managementView
        return managementView.root
    }

    private var focusManager: FocusRequestHandler? = null

    override fun setFocusManager(focusManager: FocusRequestHandler?) {
        this.focusManager = focusManager
    }

    override fun setVisibilityFlag(visible: Boolean) {
        // The block runs only when the flag changes. Repeated calls with the same value skip the
        // focus reset and the menu rebuild.
        if (presenter.isPending != visible) {
            presenter.apply {
                isPending = visible
                setFocused(false)
            }
            // Invalidating makes the activity rebuild its options menu for the new pending state.
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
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
        // The presenter reloads on every start, including returns from the background.
        presenter.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyViewCreated()
    }
}
