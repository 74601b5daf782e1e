/*
 * Implements Labeled by returning the constant text "Parent code permission" from label() on every
 * call.
 */
package app.onboarding.screens;

import app.analytics3.Labeled;

public final class ParentCodePermissionTitle implements Labeled {

    private final String title = "Parent code permission";

    @Override
    public String label() {
        return title;
    }
}
