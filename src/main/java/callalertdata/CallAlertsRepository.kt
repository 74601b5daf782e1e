package callalertdata

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The call alert repository as the call alert screen's view model uses it (app.callalert
 * .CallAlertRepository): one alert by id, and an edited alert sent to the server.
 */
interface CallAlertsRepository {

    /** The alert with this id: the stored one first, then the server's (forceLoad fetches even when it is fresh). */
    fun loadCallAlert(
        userRequestData: UserRequestData,
        flag: Boolean,
        id: Long,
        forceLoad: Boolean
    ): Flow<RepositoryResult<CallAlert>>

    /** Sends the alert's new state; the result holds the stored alert. */
    fun updateCallAlert(
        userRequestData: UserRequestData,
        flag: Boolean,
        callAlert: CallAlert
    ): Flow<RepositoryResult<CallAlert>>
}
