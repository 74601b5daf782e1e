/*
 * Implements Labeled, returning the constant text "School selection" from label() on every call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class SchoolSelectionTitle implements Labeled {

    private final String title = "School selection";

    @Override
    public String label() {
        return title;
    }
}
