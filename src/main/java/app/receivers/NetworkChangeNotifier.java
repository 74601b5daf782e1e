package app.receivers;

import android.content.Context;

/**
 * Listens for network connectivity changes and notifies a registered listener.
 */
public final class NetworkChangeNotifier extends NetworkChangeReceiver {

    /**
     * Callback interface for network connection state changes.
     */
    public interface Listener {
        /**
         * Called when the device's network connection state changes.
         *
         * @param connected true when the device is connected or connecting to a network.
         */
        void onConnectionChanged(boolean connected);
    }

    /**
     * A null listener is allowed; both callbacks then do nothing.
     */
    private final Listener listener;

    public NetworkChangeNotifier(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnected(Context context) {
        // Copied into a local, so the null check and the call use the same reference.
        Listener l = listener;
        if (l != null) {
            l.onConnectionChanged(true);
        }
    }

    @Override
    protected void onDisconnected(Context context) {
        Listener l = listener;
        if (l != null) {
            l.onConnectionChanged(false);
        }
    }
}
