package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings calendar sync screen.
 */
public final class CalendarSyncScreenEvent implements Labeled {

    private final String title = "Calendar Sync";

    @Override
    public String label() {
        return title;
    }
}
