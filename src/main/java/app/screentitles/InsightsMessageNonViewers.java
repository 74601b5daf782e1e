/*
 * Labeled implementation whose label() always returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class InsightsMessageNonViewers implements Labeled {

    private final String title = "Insights: Message non-viewers";

    @Override
    public String label() {
        return title;
    }
}
