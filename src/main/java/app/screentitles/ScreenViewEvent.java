/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class ScreenViewEvent implements Labeled {

    private final String title = "Insights: Parent non-viewers";

    @Override
    public String label() {
        return title;
    }
}
