/*
 * Fixed Labeled value: the constructor sets the badges text once, and label() returns it.
 */
package app.labels;

import app.analytics3.Labeled;

public final class BadgesLabel implements Labeled {

    private final String label;

    public BadgesLabel() {
        this.label = "Badges";
    }

    @Override
    public String label() {
        return label;
    }

}
