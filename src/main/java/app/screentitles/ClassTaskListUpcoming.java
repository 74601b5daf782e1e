/*
 * Labeled implementation whose label() always returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class ClassTaskListUpcoming implements Labeled {

    private final String title = "Class task list (upcoming)";

    @Override
    public String label() {
        return title;
    }
}
