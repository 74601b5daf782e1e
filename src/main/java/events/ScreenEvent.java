package events;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the new homework screen.
 */
public final class ScreenEvent implements Labeled {

    private final String title = "New Homework";

    @Override
    public String label() {
        return title;
    }
}
