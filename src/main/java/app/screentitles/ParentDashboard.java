/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class ParentDashboard implements Labeled {

    private final String title = "Parent dashboard";

    @Override
    public String label() {
        return title;
    }
}
