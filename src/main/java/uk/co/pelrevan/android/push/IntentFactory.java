/*
 * Builds an Android Intent from a JSON push payload and a Context.
 */
package uk.co.pelrevan.android.push;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface IntentFactory {
    Intent createIntent(Context context, JSONObject payload);
}
