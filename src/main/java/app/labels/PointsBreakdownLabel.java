/*
 * Fixed Labeled value: the constructor stores the points breakdown text, and label() returns it
 * unchanged.
 */
package app.labels;

import app.analytics3.Labeled;

public final class PointsBreakdownLabel implements Labeled {
    private final String label;

    public PointsBreakdownLabel() {
        this.label = "Points Breakdown";
    }

    @Override
    public String label() {
        return label;
    }

}
