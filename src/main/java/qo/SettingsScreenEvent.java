package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings hub.
 */
public final class SettingsScreenEvent implements Labeled {

    private final String title = "Settings";

    @Override
    public String label() {
        return title;
    }
}
