/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class AddAnalyticsEvent implements Labeled {

    private final String title = "To do list (upcoming)";

    @Override
    public String label() {
        return title;
    }
}
