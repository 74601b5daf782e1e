package app.analytics3;

import android.app.Activity;

import app.analytics.events.UserProvider;

/**
 * Event handling, logging, dialogs and error reporting share this one contract.
 */
public interface ErrorHandler {
    public boolean isHandled(Labeled evt);
    public boolean isHandledBy(UserProvider up);
    public void logEvent(int lvl, String name, String msg);
    public void showDialog(Activity origin);
    public void reportError(Throwable t);

    /** Tracks a screen: the same as isHandled. */
    default boolean track(Labeled screen) {
        return isHandled(screen);
    }

    /** Tracks an event: the same as isHandledBy. */
    default boolean track(UserProvider event) {
        return isHandledBy(event);
    }
}
