/*
 * Turns a JSON push payload into a Notification, which may throw JSONException, and separately
 * handles data-update payloads.
 */
package uk.co.pelrevan.android.push;

import android.app.Notification;

import org.json.JSONException;
import org.json.JSONObject;

public interface NotificationHandler {

    Notification onGenerateNotification(JSONObject payload) throws JSONException;

    void onHandleDataUpdate(JSONObject payload);
}
