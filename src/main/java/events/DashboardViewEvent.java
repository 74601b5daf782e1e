package events;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the parent dashboard.
 */
public final class DashboardViewEvent implements Labeled {

    private final String title = "Parent Dashboard";

    @Override
    public String label() {
        return title;
    }
}
