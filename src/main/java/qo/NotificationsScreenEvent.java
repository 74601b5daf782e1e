package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings notification screen.
 */
public final class NotificationsScreenEvent implements Labeled {

    private final String title = "Notification Settings";

    @Override
    public String label() {
        return title;
    }
}
