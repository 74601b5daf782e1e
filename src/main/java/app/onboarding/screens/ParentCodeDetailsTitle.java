/*
 * Implements Labeled by returning the constant text "Parent code details" from label() on every
 * call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class ParentCodeDetailsTitle implements Labeled {

    private final String title = "Parent code details";

    @Override
    public String label() {
        return title;
    }
}
