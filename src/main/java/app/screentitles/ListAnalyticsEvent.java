/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class ListAnalyticsEvent implements Labeled {

    private final String title = "To do list (past)";

    @Override
    public String label() {
        return title;
    }
}
