/*
 * Labeled category whose label is always the fixed text "Updates / Notifications".
 */
package app.updates;

import app.analytics3.Labeled;

public final class UpdatesCategory implements Labeled {
    private final String title = "Updates / Notifications";

    @Override
    public String label() {
        return title;
    }
}
