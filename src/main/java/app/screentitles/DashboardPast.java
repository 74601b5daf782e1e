/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class DashboardPast implements Labeled {

    private final String title = "Dashboard (past)";

    @Override
    public String label() {
        return title;
    }
}
