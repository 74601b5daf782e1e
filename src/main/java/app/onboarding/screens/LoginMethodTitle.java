/*
 * Implements Labeled by returning the constant text "Login method selection" from label() on every
 * call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class LoginMethodTitle implements Labeled {

    private final String title = "Login method selection";

    @Override
    public String label() {
        return title;
    }
}
