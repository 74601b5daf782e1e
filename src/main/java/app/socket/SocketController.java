/*
 * Contract for a socket that connects with a callback, subscribes and unsubscribes channels, and
 * stops. Its nested helper supplies the default for stopSocket's flag.
 */
package app.socket;

import loading.LoadCallback;

import results.LoadResult;

public interface SocketController {
    void stopSocket(boolean allowNetworkCall);

    void unsubscribe(SocketChannel request);

    LoadResult subscribe(SocketChannel request);

    LoadResult connect(LoadCallback callback);

    // Bridge for calls that leave out the optional argument of stopSocket.
    abstract class SocketControllerDefaults {
        /**
         * Bit 0 of mask means the caller omitted the flag, so it becomes true; for example mask 1
         * turns a passed false into stopSocket(true). A non-null superCall always throws before
         * the controller is called.
         */
        public static void stopSocketDefaults(SocketController socketController, boolean allowNetworkCall, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stopSocket");
            } else if ((mask & 1) != 0) {
                allowNetworkCall = true;
            }
            socketController.stopSocket(allowNetworkCall);
        }
    }
}
