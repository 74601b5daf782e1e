/*
 * Fixed Labeled value: the constructor stores the badge breakdown text, and label() returns it
 * unchanged.
 */
package app.labels;

import app.analytics3.Labeled;

public final class BadgeBreakdownLabel implements Labeled {
    private final String label;

    public BadgeBreakdownLabel() {
        this.label = "Badge Breakdown";
    }

    @Override
    public String label() {
        return label;
    }

}
