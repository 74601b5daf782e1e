/*
 * Fixed Labeled value: the constructor stores the positive points text, and label() returns it
 * unchanged.
 */
package app.labels;

import app.analytics3.Labeled;

public final class GivePointsPositiveLabel implements Labeled {
    private final String label;

    public GivePointsPositiveLabel() {
        this.label = "Give points (positive)";
    }

    @Override
    public String label() {
        return label;
    }

}
