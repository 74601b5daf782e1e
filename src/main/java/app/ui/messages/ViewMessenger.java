/*
 * Contract for showing a text message for a duration, anchored to a View.
 */
package app.ui.messages;

import android.view.View;

public interface ViewMessenger {
    void showMessage(View view, String message, int duration);
}
