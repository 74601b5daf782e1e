package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings add-child code screen.
 */
public final class CodeScreenEvent implements Labeled {

    private final String title = "Add Child Code";

    @Override
    public String label() {
        return title;
    }
}
