package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings personalization (theme) screen.
 */
public final class PersonalizationScreenEvent implements Labeled {

    private final String title = "Personalization";

    @Override
    public String label() {
        return title;
    }
}
