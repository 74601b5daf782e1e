/*
 * Handles incoming push messages and token changes. A data message with a "u" entry is parsed as
 * JSON and passed to the notification handler, first to update data and then to build a
 * notification. That notification is shown under an id that is read from AppPrefs and then
 * advanced there. A new push token is saved to AppPrefs.
 */
package uk.co.pelrevan.android.services

import androidx.core.app.NotificationManagerCompat
import app.prefs.AppPrefs
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.push.DefaultAppFirebaseNotificationFactory
import uk.co.pelrevan.android.push.NotificationHandler

class DefaultAppFirebaseListeningService : FirebaseMessagingService() {
    /**
     * Set in onCreate, which the service lifecycle runs before any message arrives. While it is
     * null, the safe calls below skip both handling steps and show nothing.
     */
    private var notificationHandler: NotificationHandler? = null

    override fun onCreate() {
        super.onCreate()

        notificationHandler = DefaultAppFirebaseNotificationFactory(applicationContext)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        val data = remoteMessage.data
        val u = data["u"]
        if (u != null) {
            try {
                // If "u" is not valid JSON, this throws, the catch below drops the message, and
                // nothing is shown.
                val jUpdate = JSONObject(u)
                notificationHandler?.onHandleDataUpdate(jUpdate)
                val notification = notificationHandler?.onGenerateNotification(jUpdate)
                if (notification != null) {
                    val prefs = AppPrefs(applicationContext)
                    // Ids start at 1000 when none is stored. Each shown notification gets a fresh
                    // id, so earlier notifications are not replaced.
                    var notificationId = prefs.getInt("app.smhw.notificationId", 1000)

                    val notificationManager = NotificationManagerCompat.from(this)
                    if (notificationManager.areNotificationsEnabled()) {
                        notificationManager.notify(notificationId, notification)
                    }

                    // The id advances even when notifications are disabled. Example: a stored 1000
                    // is used to notify, then 1001 is saved. At Int.MAX_VALUE the id wraps back to
                    // 1000 instead of overflowing to a negative number.
                    if (notificationId == Int.MAX_VALUE) {
                        notificationId = 1000
                    } else {
                        notificationId++
                    }

                    prefs.edit {
                        putInt("app.smhw.notificationId", notificationId)
                    }
                }
            } catch (ignored: JSONException) {
            }
        }

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
    }

    override fun onNewToken(token: String) {
        val prefs = AppPrefs(applicationContext)
        prefs.edit {
            putString("app.smhw.pushToken", token)
        }
    }
}
