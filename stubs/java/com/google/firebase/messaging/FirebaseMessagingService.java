// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the Firebase SDK is not served
// by the registries here). Only the members the app overrides: a push message arrives through
// onMessageReceived, a new registration token through onNewToken. Nothing delivers messages on
// this machine; whoever holds a message (e.g. a test) calls onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A message came in. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** The device got a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
