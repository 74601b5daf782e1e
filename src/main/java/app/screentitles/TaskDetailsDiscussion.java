/*
 * Labeled implementation whose label() always returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class TaskDetailsDiscussion implements Labeled {

    private final String title = "Task Details (discussion)";

    @Override
    public String label() {
        return title;
    }
}
