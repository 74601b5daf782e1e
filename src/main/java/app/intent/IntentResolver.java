package app.intent;

import android.content.Intent;

import app.view.factory.ScreenHandler;

/**
 * Resolves the screen handler for an Intent.
 *
 */

public interface IntentResolver {

    /**
     * Returns the screen handler chosen for the given intent.
     */
    public ScreenHandler resolveFromIntent(final Intent intent);

}
