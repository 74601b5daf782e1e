package analytics;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the task discussion tab.
 */
public final class DiscussionScreenEvent implements Labeled {

    private final String title = "Discussion";

    @Override
    public String label() {
        return title;
    }
}
