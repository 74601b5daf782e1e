/*
 * Reads and changes the push-notification subscription state. notificationsStatusFlow emits a
 * loading result and then a result built from two stored timestamps. observeNotificationsStatus
 * checks that an API token and a messaging token exist and then calls subscribeNotifications. That
 * call sends an authorized push registration request and, on success, writes the subscription time
 * under the same preference key that notificationsStatusFlow reads. Both flows do their work on
 * the IO dispatcher, and the second is handed out as LiveData.
 */
package app.notifications2

import android.accounts.Account
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.repository3.BaseRepository
import app.repository3.RepositoryResult
import com.priritec.home.data.models.NotificationsStatus
import kotlinx.coroutines.Dispatchers
import android.AppEnvironment
import errors.ErrorMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.prefs.PreferencesHelper
import app.web.request.ApiRequest
import app.web.request.PushRegistrationRequest
import uk.co.pelrevan.android.async.RequestExecutor
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

class NotificationsStatusViewModel(app: AppEnvironment) : BaseRepository(app), NotificationStatusRepository {

    override fun notificationsStatusFlow(): Flow<RepositoryResult<NotificationsStatus?>> {
        return flow<RepositoryResult<NotificationsStatus?>> {
            emit(RepositoryResult.loading(null))
            val prefs: SharedPreferences? = PreferencesHelper.getPreferences(app.background)
            // Zero is used both when the key is absent and when preferences are unavailable, so a
            // stored value of 0 and a missing store look the same to readers.
            val subscribedAt: Long = prefs?.getLong("app.smhw.notificationsSubscribedAtMillis", 0L) ?: 0L
            val declinedAt: Long = prefs?.getLong("app.smhw.notificationsPermissionDeclinedAtMillis", 0L) ?: 0L
            emit(RepositoryResult.FACTORY.copy<NotificationsStatus?>(data = NotificationsStatus(subscribedAt, declinedAt)))
        }.flowOn(Dispatchers.IO)
    }

    private fun subscribeNotifications(
        user: User,
        account: Account,
        server: Server,
        token: String,
        fcmToken: Token
    ): RepositoryResult<Nothing?> {
        val payload: ApiRequest =
            PushRegistrationRequest(server, false, token)
        payload.token = fcmToken
        // A null response and an unsuccessful response both end up false through the == true
        // comparison, so both lead to the "ASYNC" error.
        val subscribeResult = RequestExecutor().sendAuthorized(
            app, user, account, payload,
            "notifications_status_repository_subscribe"
        )?.isSuccessful == true
        val result: RepositoryResult<Nothing?>
        if (subscribeResult) {
            // Mark subscribed now
            val nowMillis = System.currentTimeMillis()
            val prefs: SharedPreferences? = PreferencesHelper.getPreferences(app.background)
            // When preferences are unavailable, the successful result is still returned but no
            // time is recorded, so a later status read shows 0.
            if (prefs != null) {
                val editor: SharedPreferences.Editor = prefs.edit()
                editor.putLong("app.smhw.notificationsSubscribedAtMillis", nowMillis)
                editor.apply()
            }
            result = RepositoryResult.FACTORY.copy<Nothing?>(data = null)
        } else {
            result = RepositoryResult.error(
                ErrorMapper.genericError(
                    "ASYNC"
                ), null
            )
        }
        return result
    }

    override fun observeNotificationsStatus(
        user: User,
        account: Account,
        server: Server,
        permissionGranted: Boolean,
    ): LiveData<RepositoryResult<Nothing?>> {
        return flow<RepositoryResult<Nothing?>> {
            emit(RepositoryResult.loading(null))
            val token: String? = app.background.getApiService().getToken()
            var fcmToken: Token? = app.background.getToken(account)
            // An empty API token counts as missing. Because this check runs first, the generic
            // error is emitted when both tokens are absent, and the token error only appears once
            // the API token is present.
            if (token == null || token.length == 0) {
                emit(
                    RepositoryResult.error(
                        ErrorMapper.genericError(
                            "default"
                        ), null
                    )
                )
            } else if (fcmToken == null) {
                emit(
                    RepositoryResult.error(
                        ErrorMapper.tokenError("default"), null
                    )
                )
            } else {
                // The request runs inside the flow, so it happens on the IO dispatcher set below.
                emit(subscribeNotifications(user, account, server, token, fcmToken))
            }
        }.flowOn(Dispatchers.IO).asLiveData()
    }
}
