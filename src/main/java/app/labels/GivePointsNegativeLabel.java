/*
 * Fixed Labeled value: the constructor stores the negative points text, and label() returns it
 * unchanged.
 */
package app.labels;

import app.analytics3.Labeled;

public final class GivePointsNegativeLabel implements Labeled {
    private final String label;

    public GivePointsNegativeLabel() {
        this.label = "Give points (negative)";
    }

    @Override
    public String label() {
        return label;
    }

}
