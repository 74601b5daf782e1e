/*
 * Turns each received broadcast into one of two callbacks by asking ConnectivityManager for the
 * active network, without reading the Intent. Every path ends in exactly one call to onConnected
 * or onDisconnected.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = null;
        // getSystemService is skipped on a null context, and the instanceof test also rejects a
        // null service.
        Object service = context != null ? context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        if (service instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) service;
        }

        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            // A SecurityException, as when the network-state permission is not granted, counts as
            // having no network.
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException ignored) {
                networkInfo = null;
            }
        }

        // A connection still being set up already counts as connected.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            onConnected(context);
        } else {
            onDisconnected(context);
        }
    }

    public abstract void onConnected(Context context);

    protected abstract void onDisconnected(Context context);
}
