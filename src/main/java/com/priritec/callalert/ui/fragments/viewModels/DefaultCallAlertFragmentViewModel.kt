/*
 * Exposes a call alert and the results of updating it as LiveData, built from coroutine flows over
 * a repository. A retry or a polling tick puts a new id and bypass flag into a state flow, and
 * flatMapLatest turns that into a repository load, cancelling any load still running. Status
 * updates go through a shared flow that feeds repository updates the same way.
 * initializeRepositories must be called before any load or update flow is collected.
 */
package com.priritec.callalert.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import callalertdata.CallAlertsRepository
import com.priritec.callalert.ui.fragments.contracts.CallAlertFragmentContract
import android.AppEnvironment
import app.holder.ValueFlagHolder
import app.holder.ValueHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultCallAlertFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app), CallAlertFragmentContract.ViewModel {

    companion object {
        const val POLLING_TIME_MILLIS = 5000L
    }

    private lateinit var callAlertsRepository: CallAlertsRepository

    /**
     * Starts at 0 until the owner assigns it.
     */
    override var dataAccessId = 0L
    private var pollingJob: Job? = null

    private val _callAlert = MutableStateFlow<ValueFlagHolder?>(null)
    /**
     * filterNotNull skips the initial null, so nothing loads until retry or polling sets a value;
     * the cast to Long fails if the holder does not hold one.
     */
    override val callAlert = _callAlert.filterNotNull().flatMapLatest { holder: ValueFlagHolder ->
        loadData(holder.value as Long, holder.isFlag)
    }.asLiveData()

    /**
     * With no replay, an event emitted while callAlertUpdateEvent has no active observer is
     * dropped rather than kept.
     */
    private val _callAlertUpdateEvent = MutableSharedFlow<ValueHolder>()
    /**
     * A newer update cancels a repository update that is still in flight.
     */
    override val callAlertUpdateEvent = _callAlertUpdateEvent.flatMapLatest { holder: ValueHolder ->
        updateData(holder.value as CallAlert)
    }.asLiveData()

    override fun initializeRepositories(callAlertsRepository: CallAlertsRepository) {
        this.callAlertsRepository = callAlertsRepository
    }

    override fun retry(alertId: Long, bypassCache: Boolean) {
        this._callAlert.value = ValueFlagHolder(alertId, bypassCache)
    }

    override fun updateCallAlertStatus(callAlert: CallAlert) {
        viewModelScope.launch {
            _callAlertUpdateEvent.emit(ValueHolder(callAlert))
        }
    }

    /**
     * Both repository calls pass false as their second argument.
     */
    private fun loadData(alertId: Long, bypassCache: Boolean) = requestRepositoryFlow("call_alert_repository_load") { requestData ->
        callAlertsRepository.loadCallAlert(requestData, false, alertId, bypassCache)
    }

    private fun updateData(callAlert: CallAlert) = requestRepositoryFlow("call_alert_repository_update") { requestData ->
        callAlertsRepository.updateCallAlert(requestData, false, callAlert)
    }

    override fun startPollingIfNeeded(alertId: Long) {
        // A running job is kept, so repeated calls never start a second loop, and a different
        // alertId is ignored until polling is stopped.
        if (pollingJob == null) {
            pollingJob = viewModelScope.launch {
                // Reloads the call alert periodically until polling is stopped
                while (true) {
                    // The wait comes first, so the first reload happens 5000 ms after polling
                    // starts, not immediately.
                    delay(POLLING_TIME_MILLIS)
                    // Polling always sets bypassCache to false.
                    _callAlert.value = ValueFlagHolder(alertId, false)
                }
            }
        }
    }

    override fun stopPollingIfNeeded() {
        pollingJob?.cancel()
        // Clearing the field lets a later startPollingIfNeeded launch a fresh loop.
        pollingJob = null
    }
}
