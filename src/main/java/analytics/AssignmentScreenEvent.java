package analytics;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the task details tab.
 */
public final class AssignmentScreenEvent implements Labeled {

    private final String title = "Assignment";

    @Override
    public String label() {
        return title;
    }
}
