/*
 * Opens an activity for a tapped push message: onStartCommand parses the "u" extra as JSON,
 * onMessageOpened asks the router made in onCreate for an intent, and DefaultMainActivity is used
 * when no intent comes back.
 */
package uk.co.pelrevan.android.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.context.AppContextHolder
import uk.co.pelrevan.android.push.DefaultAppFirebaseNotificationFactory
import uk.co.pelrevan.android.push.DefaultNotificationRouter
import uk.co.pelrevan.android.push.NotificationRouter
import uk.co.pelrevan.android.ui.DefaultMainActivity

@Keep
class DefaultAppNotificationRoutingService : Service() {
	private var router: NotificationRouter? = null

	override fun onCreate() {
		super.onCreate()
		router = DefaultNotificationRouter(AppContextHolder(applicationContext))
	}

	override fun onStartCommand(
		intent: Intent?,
		flags: Int,
		startId: Int
	): Int {
		val message = intent?.extras?.getString("u")
		if (message != null) {
			try {
				onMessageOpened(JSONObject(message))
			} catch (e: JSONException) {
				// A malformed payload is ignored.
			}
		}

		// The service is not recreated after being killed unless start intents are still pending.
		return START_NOT_STICKY
	}

	override fun onBind(intent: Intent): IBinder? {
		return null
	}

	private fun onMessageOpened(message: JSONObject) {
		var intent = router?.route(this, message)
		if (intent == null) {
			intent = Intent(this, DefaultMainActivity::class.java)
		}

		DefaultAppFirebaseNotificationFactory.initialize()
		// NEW_TASK is needed to start an activity from a Service context, and CLEAR_TASK drops
		// whatever task the app already had.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
		startActivity(intent)
	}
}
