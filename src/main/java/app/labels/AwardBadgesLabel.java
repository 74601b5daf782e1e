/*
 * Fixed Labeled value: the label is set once in the constructor and never changes.
 */
package app.labels;

import app.analytics3.Labeled;

public final class AwardBadgesLabel implements Labeled {
    private final String label;

    public AwardBadgesLabel() {
        this.label = "Award badges";
    }

    @Override
    public String label() {
        return label;
    }

};
