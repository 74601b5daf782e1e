/*
 * Labeled implementation whose label() returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class TaskDetailsSummary implements Labeled {

    private final String title = "Task Details (summary)";

    @Override
    public String label() {
        return title;
    }
}
