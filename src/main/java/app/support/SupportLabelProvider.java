/*
 * Labeled implementation whose label is always the fixed string Support.
 */
package app.support;

import app.analytics3.Labeled;

public final class SupportLabelProvider implements Labeled {
    private final String label = "Support";

    @Override
    public String label() {
        return this.label;
    }
}
