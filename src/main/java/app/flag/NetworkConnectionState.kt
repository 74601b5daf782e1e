/*
 * Holds a process-wide connected flag. init builds the one instance, whose constructor samples the
 * active network once, and setEnabled later overwrites the flag. init must run before getInstance,
 * because reading an unset lateinit property throws. When the flag drops from connected to not
 * connected, a boolean preference for a no-connection alert is set to true.
 */
package app.flag

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.prefs.AppPrefs

/**
 * Responsible for managing the network connection state.
 */
class NetworkConnectionState private constructor(context: Context) : NetworkState {

    companion object {
        @Volatile
        private lateinit var instance: NetworkConnectionState

        fun getInstance() = instance

        fun init(context: Context) {
            instance = NetworkConnectionState(context)
        }
    }

    private var connected: Boolean

    init {
        var hasConnection = false
        val connectivity: ConnectivityManager? = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager?
        if (connectivity != null) {
            // A SecurityException while reading network info leaves the flag false.
            try {
                val network: NetworkInfo? = connectivity.activeNetworkInfo
                // Connected and still connecting both count as connected, while a null network
                // counts as none.
                if (network?.isConnectedOrConnecting == true) {
                    hasConnection = true
                }
            } catch (se: SecurityException) {
                // intentional
            }
        }
        this.connected = hasConnection
    }

    // mutators
    override fun setEnabled(enabled: Boolean) {
        // Only real changes do work, so repeated false calls write the preference once per drop.
        if (connected != enabled) {
            connected = enabled
            if (!connected) {
                // With no editor the flag is still updated, but the preference is not written.
                val editor = AppPrefs.getInstance().editor ?: return
                editor.putBoolean("access_no_connection_alert", true)?.apply()
            }
        }
    }

    // accessors
    override fun isEnabled() = connected

}
