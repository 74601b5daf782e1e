/*
 * Stand-in for the school's web API server, for the tests and the start command.
 * Not the real service: a small HTTPS server on 127.0.0.1 that answers the app's /api/... and
 * /oauth/... requests, and the attachments' /files/..., from its own in-memory store (loaded from
 * stubs/server/data.json; the data's own attachments' files lie beside it under files/).
 */
package stubs.api;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Starts and stops the stand-in API server.
 *
 * <pre>
 *   ApiServer server = ApiServer.start();      // any free port, data from stubs/server/data.json
 *   server.hostAndPort();                      // "localhost:PORT", also in -Dpelrevan.api.server
 *   server.stop();
 * </pre>
 * start() also makes this JVM trust the server's certificate (see {@link #trustInThisJvm}).
 * Run {@link #main} for the start command: it serves until the process ends.
 */
public final class ApiServer {

    /** The setting from which the app builds its Server ("host:port"). */
    public static final String SERVER_PROPERTY = "pelrevan.api.server";
    /** Optional path of another starting data file. */
    public static final String DATA_PROPERTY = "pelrevan.api.data";

    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    private final HttpsServer httpsServer;
    private final ExecutorService executor;
    private final Store store;
    private final X509Certificate certificate;

    private ApiServer(HttpsServer httpsServer, ExecutorService executor, Store store,
                      X509Certificate certificate) {
        this.httpsServer = httpsServer;
        this.executor = executor;
        this.store = store;
        this.certificate = certificate;
    }

    /** Starts on a port given by the machine, with the default data file. */
    public static ApiServer start() throws IOException {
        return start(0, defaultDataFile());
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static ApiServer start(int port, File dataFile) throws IOException {
        Store store;
        try (InputStream in = new FileInputStream(dataFile)) {
            store = Store.load(in);
        }
        KeyStore keyStore = makeKeyStore();
        SSLContext context;
        X509Certificate certificate;
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, STORE_PASSWORD);
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            certificate = (X509Certificate) keyStore.getCertificate("api");
        } catch (Exception e) {
            throw new IOException("TLS set-up failed", e);
        }
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        store.serveFiles("https://localhost:" + server.getAddress().getPort(), dataFile.getAbsoluteFile().getParentFile());
        server.createContext("/", new Api(store));
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        ApiServer api = new ApiServer(server, executor, store, certificate);
        api.trustInThisJvm();
        System.setProperty(SERVER_PROPERTY, api.hostAndPort());
        return api;
    }

    /** "localhost:PORT", the form the app's Server takes. */
    public String hostAndPort() {
        return "localhost:" + httpsServer.getAddress().getPort();
    }

    public int port() {
        return httpsServer.getAddress().getPort();
    }

    /** The live store, for tests that set up or read back data. */
    public Store store() {
        return store;
    }

    public void stop() {
        httpsServer.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (hostAndPort().equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    /**
     * Makes HttpsURLConnection in this JVM trust this server's certificate (besides the usual
     * ones) and accept "localhost"/"127.0.0.1" for it. Other hosts keep the JVM's usual checks.
     */
    public void trustInThisJvm() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager system = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    system = (X509TrustManager) tm;
                }
            }
            final X509TrustManager fallback = system;
            X509TrustManager ours = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    fallback.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    if (chain != null && chain.length > 0 && chain[0].equals(certificate)) {
                        return;
                    }
                    fallback.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    X509Certificate[] base = fallback.getAcceptedIssuers();
                    X509Certificate[] all = Arrays.copyOf(base, base.length + 1);
                    all[base.length] = certificate;
                    return all;
                }
            };
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, new TrustManager[]{ours}, null);
            SSLSocketFactory factory = client.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            final HostnameVerifier usual = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
                try {
                    Certificate[] peer = session.getPeerCertificates();
                    if (("localhost".equals(host) || "127.0.0.1".equals(host))
                            && peer.length > 0 && certificate.equals(peer[0])) {
                        return true;
                    }
                } catch (Exception ignored) {
                    // not our server: the usual check decides
                }
                return usual.verify(host, session);
            });
        } catch (Exception e) {
            throw new IllegalStateException("could not trust the stand-in server's certificate", e);
        }
    }

    /** The data file: -Dpelrevan.api.data, else stubs/server/data.json under the working folder or a parent. */
    public static File defaultDataFile() {
        String set = System.getProperty(DATA_PROPERTY);
        if (set != null && !set.isEmpty()) {
            return new File(set);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + System.getProperty("user.dir"));
    }

    /** A fresh key pair and self-signed certificate (SAN localhost, 127.0.0.1), made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws IOException {
        Path dir = Files.createTempDirectory("stub-api-tls");
        Path file = dir.resolve("server.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        if (!new File(keytool).canExecute()) {
            keytool = "keytool";
        }
        ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-alias", "api",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.toString(),
                "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD));
        pb.redirectErrorStream(true);
        Process p = pb.start();
        byte[] out = p.getInputStream().readAllBytes();
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(out));
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                ks.load(in, STORE_PASSWORD);
            }
            return ks;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (Exception e) {
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            Files.deleteIfExists(file);
            Files.deleteIfExists(dir);
        }
    }

    /** Start command: serves until the process is ended. Optional argument: the port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = start(port);
        System.out.println("stand-in API server on https://" + server.hostAndPort()
                + " (" + SERVER_PROPERTY + "=" + server.hostAndPort() + ")");
        Thread.currentThread().join();
    }
}
