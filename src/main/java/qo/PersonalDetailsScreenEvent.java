package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings personal details screen.
 */
public final class PersonalDetailsScreenEvent implements Labeled {

    private final String title = "Personal Details";

    @Override
    public String label() {
        return title;
    }
}
