package app.notifications2

import android.accounts.Account
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import com.priritec.home.data.models.NotificationsStatus
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The push notification subscription state of the device, as the home screen reads and changes it.
 */
interface NotificationStatusRepository {

    /** The stored subscribe and decline times. */
    fun notificationsStatusFlow(): Flow<RepositoryResult<NotificationsStatus?>>

    /** Registers the device for push notifications of the user and reports the outcome. */
    fun observeNotificationsStatus(
        user: User,
        account: Account,
        server: Server,
        permissionGranted: Boolean,
    ): LiveData<RepositoryResult<Nothing?>>
}
