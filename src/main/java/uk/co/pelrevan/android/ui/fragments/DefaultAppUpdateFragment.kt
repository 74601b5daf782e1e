/*
 * Shows an update overlay through a DetailView driven by an UpdateOverlayState. onCreate takes the
 * update checker from the app container and hands the host's update overlay to the state. It also
 * reports a screen event when the state is not yet initialized. onCreateView then binds the view
 * as the state's view contract.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.DetailView
import app.analytics.events.DiaryScreen
import fragmentargs.UpdateOverlayFragment
import app.state.view.OverlayState as UpdateController
import contract.DetailContract as UpdateView
import app.state.UpdateOverlayState
import app.update.UpdateChecker

class DefaultAppUpdateFragment:

    BaseAppFragment(),

    UpdateOverlayFragment {

    private val eventsRepository: UpdateController =
        UpdateOverlayState()

    /**
     * Null until onCreateView runs, so callers of getReasonsRepository must allow for null.
     */
    private var reasonsRepository: UpdateView? = null

    override fun getEventsRepository(): UpdateController = eventsRepository

    override fun getReasonsRepository(): UpdateView? = reasonsRepository

    private var settings: UpdateChecker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = appContainer.updateChecker
        checkForUpdate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DetailView(this, inflater, container)
        binding.initialize()
        this.eventsRepository.setViewContract(binding)
        this.reasonsRepository = binding
        return binding.rootView
    }

    override fun onStart() {
        super.onStart()
        eventsRepository.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startUpdateView()
    }

    override fun dismissUpdate() {
        // Closes the host with result code 0 and no data; nothing happens without a host.
        appHost?.closeWithResult(0, null)
    }

    private fun checkForUpdate() {
        // The state receives null here when the fragment has no host yet.
        eventsRepository.setOverlay(appHost?.appUpdateOverlay)
        if (!eventsRepository.isInitialized()) {
            reportUpdateAnalytics()
        }
    }

    private fun startUpdateView() {
        return eventsRepository.onDestroy()
    }

    private fun reportUpdateAnalytics() {
        // The event is built from, and tracked through, the host's background object; with no
        // host, no event is sent.
        appHost?.let {
            DiaryScreen(it.background).run {
                it.background.analytics.track(this)
            }
        }
    }
}
