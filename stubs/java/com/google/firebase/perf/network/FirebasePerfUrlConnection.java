// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (the Firebase SDK is not
// served by the registries here). Only the member the app calls; no network monitoring is done:
// the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
