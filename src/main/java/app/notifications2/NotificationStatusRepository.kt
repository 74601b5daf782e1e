package app.notifications2

import android.accounts.Account
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import com.priritec.home.data.models.NotificationsStatus
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The push notification subscription state of this device: when it was subscribed or the
 * permission declined, and the registration with the server.
 */
interface NotificationStatusRepository {

    fun notificationsStatusFlow(): Flow<RepositoryResult<NotificationsStatus?>>

    fun observeNotificationsStatus(
        user: User,
        account: Account,
        server: Server,
        permissionGranted: Boolean,
    ): LiveData<RepositoryResult<Nothing?>>
}
