/*
 * Implements Labeled, returning the constant text "Post-PIN Setup" from label() on every call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class PostPinSetupTitle implements Labeled {

    private final String title = "Post-PIN Setup";

    @Override
    public String label() {
        return title;
    }
}
