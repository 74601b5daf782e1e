/*
 * Labeled implementation whose label() always returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class ScreenViewEvent2 implements Labeled {

    private final String title = "Insights: Student non-viewers";

    @Override
    public String label() {
        return title;
    }
}
