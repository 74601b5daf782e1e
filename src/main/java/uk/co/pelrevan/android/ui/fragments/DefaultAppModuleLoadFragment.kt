/*
 * Shows a loading view while an AppModuleState, created along with the fragment, fetches the app
 * module. onCreate restores the state's saved bundle and then requests the module. onCreateView
 * makes a LoadingView, registers it with the state as its view contract and keeps it as
 * reasonsRepository. Saving state and onStart are forwarded to the state.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.LoadingView
import fragmentargs.ModuleHost
import module.ModuleController
import module.ModuleLoader
import app.context.ContextHolderContract
import app.state.AppModuleState

class DefaultAppModuleLoadFragment:

    BaseAppFragment(),

    ModuleHost {

    override val eventsRepository: ModuleController =
        AppModuleState()

    /**
     * Null until onCreateView has run.
     */
    override var reasonsRepository: ModuleLoader? = null

    private var settings: ContextHolderContract? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = appContainer.settings
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        // State is restored before getAppModule is called. savedInstanceState is null on a first
        // creation and is passed on as it is.
        restoreState(savedInstanceState)
        loadModule()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = LoadingView(this@DefaultAppModuleLoadFragment, inflater, container)
        binding.initialize()
        this.eventsRepository.setViewContract(binding)
        this.reasonsRepository = binding
        return binding.rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the state's data into the same bundle that restoreState later receives in
        // onCreate.
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        eventsRepository.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startModuleView()
    }

    // Reloads the module every second for as long as the fragment has a host
    private val refreshTask = object : Runnable {
        override fun run() {
            when (appHost) {
                // Returning without reposting is what stops the loop once the host is gone.
                null -> return
                else -> {
                    eventsRepository.getAppModule()
                    handler.postDelayed(this, 1000L)
                }
            }
        }
    }

    private val moduleListener = object {}

    private fun loadModule() {
        eventsRepository.getAppModule()
    }

    private fun startModuleView() {
        return eventsRepository.onDestroy()
    }

    private fun restoreState(savedState: Bundle?) {
        eventsRepository.restoreState(savedState)
    }
}
