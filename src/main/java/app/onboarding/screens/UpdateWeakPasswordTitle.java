/*
 * Implements Labeled by returning the constant text "Update weak password" from label() on every
 * call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class UpdateWeakPasswordTitle implements Labeled {

    private final String title = "Update weak password";

    @Override
    public String label() {
        return title;
    }
}
