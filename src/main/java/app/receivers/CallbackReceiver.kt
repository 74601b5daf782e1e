package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Broadcast receiver that hands the extras of every received intent to its [Listener].
 */
class CallbackReceiver(private val mListener: Listener) : BroadcastReceiver() {

    companion object {
        /**
         * Parsed once when the companion is first used and shared by all receivers.
         */
        val callbackUri: Uri = Uri.parse("broadcast://app.example/callback")
    }

    /** @param context context of caller */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Intents without extras, or a null intent, are dropped silently; the listener is only
        // called with a non-null bundle.
        intent?.extras?.let {
            mListener.onCallback(it)
        }
    }

    /**
     * receiver of callback data
     */
    interface Listener {

        /**
         * receive callback
         *
         * @param data bundled callback data
         */
        fun onCallback(data: Bundle)

    }

}
