/*
 * Contract for checking TLS support on an SSLSocket, choosing its protocol and setting the
 * protocol list for a given host.
 */
package app.net.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface TlsProvider {
    boolean isAvailable();

    boolean isSupported(SSLSocket socket);

    String selectProtocol(SSLSocket socket);

    void configureProtocols(SSLSocket socket, String hostname, List protocols);
}
