/*
 * Implements Labeled, returning the constant text "PIN Login" from label() on every call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class PinLoginTitle implements Labeled {

    private final String title = "PIN Login";

    @Override
    public String label() {
        return title;
    }
}
