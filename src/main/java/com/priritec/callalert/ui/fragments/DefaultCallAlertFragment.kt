/*
 * Hosts the call-alert screen and wires a presenter, a view screen and a shared view model into
 * the fragment lifecycle. In onCreate the launch arguments go into the presenter only on a fresh
 * start, saved state is restored, and only then is the view model fetched, so its key sees the
 * final data-access id. onCreateView builds the screen and hands it to the presenter. onStart and
 * onStop drive loading and unloading for as long as the fragment is visible.
 */
package com.priritec.callalert.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.callalert.presenter.CallAlertContract
import app.callalert.presenter.CallAlertViewContract
import app.callalert.CallAlertRepository
import app.callalert2.CallAlertFragment
import callalert.CallAlertPresenter
import callalert.ui.CallAlertScreen
import com.priritec.callalert.ui.fragments.contracts.CallAlertFragmentContract
import com.priritec.callalert.ui.fragments.viewModels.DefaultCallAlertFragmentViewModel
import app.navigation2.CallAlertArgs
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultCallAlertFragment : BaseAppFragment(), CallAlertFragment {

    /**
     * Set in createView; stays null until a view exists, so reasonsRepository can be null before
     * then.
     */
    private var screen: CallAlertViewContract? = null

    /**
     * Created with the fragment, so onCreate can call it before any view or view model exists.
     */
    private val controller: CallAlertContract = CallAlertPresenter()

    lateinit var viewModel: CallAlertFragmentContract.ViewModel

    private fun initViewModel() {
        // The key joins the contract's class name, ":" and the presenter's dataAccessId, so id 42
        // yields "<name>:42", and a different id gets a separate instance.
        val model = ViewModelProvider(this, FragmentViewModelFactory(appContainer))[CallAlertFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId,
            DefaultCallAlertFragmentViewModel::class.java]
        model.initializeRepositories(CallAlertRepository(appContainer))
        // The presenter is bound only after the repository is set, so a bound model is already
        // ready to load.
        eventsRepository.bindViewModel(model)
        viewModel = model
    }

    private fun applyArguments() {
        // Without arguments, the presenter keeps whatever ids it already had.
        readArguments()?.let {
            eventsRepository.dataAccessId = it.dataAccessId
            eventsRepository.setAlertId(it.callAlertId)
        }
    }

    fun readArguments(): CallAlertArgs? {
        val args = arguments
        return if (args != null) CallAlertArgs.fromBundle(args) else null
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Binding views and handing the screen to the presenter both happen before the root is
        // returned, so the presenter has a screen by the time onViewCreated runs.
        val viewScreen = CallAlertScreen(this, inflater, container)
        viewScreen.bindViews()
        eventsRepository.setPresenter(viewScreen)
        setScreen(viewScreen)
        return viewScreen.root
    }

    private fun onViewReady() {
        eventsRepository.onViewReady()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    override val eventsRepository: CallAlertContract
        get() = controller

    fun setScreen(screen: CallAlertViewContract?) {
        this.screen = screen
    }

    override val reasonsRepository: CallAlertViewContract?
        get() = screen

    override val discussionViewModel: CallAlertFragmentContract.ViewModel
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the ids come from restoreState rather than from the arguments, which would
        // overwrite them.
        if (savedInstanceState == null) {
            applyArguments()
        }

        restoreState(savedInstanceState)

        // This must follow applyArguments and restoreState, because the view model key is read
        // from dataAccessId.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = createView(inflater, container)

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
        // Any dismissable UI shown on the screen is closed before a reload starts; with no view
        // yet this is skipped.
        reasonsRepository?.dismiss()
        eventsRepository.load()
    }

    override fun onStop() {
        // Unloading happens before super.onStop, while the presenter still sees the fragment as
        // started.
        eventsRepository.unload()
        super.onStop()
    }
}
