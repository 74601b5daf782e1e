// Stand-in for Firebase Cloud Messaging's RemoteMessage (the Firebase SDK is not served by the
// registries here). Only the members the app reads: the data payload (the bundle's string values,
// as FCM gives them) and the notification part, which a data message has not (null).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    /** A message whose data payload is the bundle's string values. */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> values = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                values.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(values);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part; the stand-in carries data messages only. */
    public Notification getNotification() {
        return null;
    }

    /** A message's notification part. */
    public static class Notification {
    }
}
