/*
 * Fixed Labeled value whose constructor sets the all-classes text, which label() returns from
 * every instance.
 */
package app.labels;

import app.analytics3.Labeled;

public final class AllClassesLabel implements Labeled {

    private final String label;

    public AllClassesLabel() {
        this.label = "Classes (All classes)";
    }

    @Override
    public String label() {
        return label;
    }

}
