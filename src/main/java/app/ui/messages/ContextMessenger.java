/*
 * Contract for showing a text message for a given duration through an Android Context.
 */
package app.ui.messages;

import android.content.Context;

public interface ContextMessenger {
    void showMessage(Context context, String message, int duration);
}
