package com.priritec.callalert.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import callalertdata.CallAlertsRepository
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Contract of the screen's view model: the code names it CallAlertFragmentContract.ViewModel. The file
 * CallAlertFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build. Kotlin, because its view model gives the alert and the
 * update results as properties.
 */
interface CallAlertFragmentContract {
    @Keep
    interface ViewModel : FragmentViewModel {
        /**
         * Must run before polling or retry, since both use the loader supplied here.
         */
        fun initializeRepositories(callAlertsRepository: CallAlertsRepository)

        val callAlert: LiveData<RepositoryResult<CallAlert>>

        val callAlertUpdateEvent: LiveData<RepositoryResult<CallAlert>>

        /**
         * Polling begins only if needed, so calling it again for the same alert should not start a
         * second poll.
         */
        fun startPollingIfNeeded(alertId: Long)

        /**
         * Stops only a poll that is running, so calling it without one is harmless.
         */
        fun stopPollingIfNeeded()

        fun updateCallAlertStatus(callAlert: CallAlert)

        fun retry(alertId: Long, bypassCache: Boolean)
    }
}
