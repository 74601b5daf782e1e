package analytics;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the task submissions tab.
 */
public final class SubmissionsScreenEvent implements Labeled {

    private final String title = "Submissions";

    @Override
    public String label() {
        return title;
    }
}
