/*
 * Contract for starting Android activities from a Context, with or without a request code, and for
 * showing a Result together with an Invocable.
 */
package app.ui.messages;

import android.content.Context;
import android.content.Intent;

import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.Invocable;

public interface IntentLauncher {
    void showResult(Context context, Invocable invocable, Result result);

    void startActivity(Context context, Intent intent);

    void startActivityForResult(Context context, Intent intent, int requestCode);
}
