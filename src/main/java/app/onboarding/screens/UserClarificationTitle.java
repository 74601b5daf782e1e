/*
 * Implements Labeled by returning the constant text "User clarification" from label() on every
 * call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class UserClarificationTitle implements Labeled {

    private final String title = "User clarification";

    @Override
    public String label() {
        return title;
    }
}
