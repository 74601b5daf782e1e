/*
 * Shows a student's parent code. onCreate restores presenter state and fetches a view model keyed
 * by the presenter's data access id, which comes from setDataAccessId, and gives it only an invite
 * code repository. The presenter is marked initialized when host callbacks exist and gets the
 * ParentCodeView as its contract in onCreateView. It reloads on each start and refreshes after any
 * navigation result.
 */
package com.priritec.settings.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.StudentParentCodeFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultStudentParentCodeFragmentViewModel
import settings.NavigationContract as FragmentState
import app.invite.ui.ParentCodeView
import contracts.ParentCodeScreen
import contracts.ParentCodePresenter as StudentParentCodePresenterContract
import app.notifications.settings.StudentParentCodePresenter
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.data.factories.InviteCodeRepository

/**
 * This implementation of [BaseAppFragment] shows a student's parent code.
 */
class DefaultStudentParentCodeFragment : BaseAppFragment(), FragmentState {
    override var viewContract: ParentCodeScreen? = null
    override lateinit var viewModel: StudentParentCodeFragmentContract.ViewModel
    override val presenter: StudentParentCodePresenterContract =
        StudentParentCodePresenter()

    private fun initViewModel() {
        // For id 7 the key is the interface name followed by ":7". The id must be set before
        // onCreate to affect which view model is chosen.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(
                StudentParentCodeFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
                DefaultStudentParentCodeFragmentViewModel::class.java
            ).apply {
                userInviteCodeRepository = InviteCodeRepository(appContainer)
            }
        presenter.setViewModel(viewModel)
        if (!presenter.isInitialized) {
            startPresenter()
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val codeView = ParentCodeView(this, inflater, container)
        // inflateViews runs before the view is handed to the presenter.
        codeView.inflateViews()
        presenter.setViewContract(codeView)
        viewContract = codeView

        return codeView.root
    }

    private fun notifyViewCreated() {
        presenter.onCreate()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    private fun startPresenter() {
        // Only marks the presenter initialized, and only when host callbacks exist; with none the
        // flag stays false.
        when (hostCallbacks) {
            null -> {
                // no-op
            }
            else -> presenter.isInitialized = true
        }
    }

    override fun setDataAccessId(dataAccessId: Long) {
        // Writes straight to the presenter. After onCreate it no longer changes which view model
        // is used.
        presenter.dataAccessId = dataAccessId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring comes first so the key and the isInitialized check read the restored presenter
        // state.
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
        // Each start loads the code again through the presenter.
        presenter.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyViewCreated()
    }

    /**
     * The code is always loaded again here, even when the refresh argument is false.
     */
    override fun onNavigationResult(refresh: Boolean, extras: Bundle?) {
        presenter.refresh(true)
    }
}
