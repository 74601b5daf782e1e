/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class TaskDetailsComments implements Labeled {

    private final String title = "Task Details (comments)";

    @Override
    public String label() {
        return title;
    }
}
