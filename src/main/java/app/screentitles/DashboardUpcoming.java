/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class DashboardUpcoming implements Labeled {

    private final String title = "Dashboard (upcoming)";

    @Override
    public String label() {
        return title;
    }
}
