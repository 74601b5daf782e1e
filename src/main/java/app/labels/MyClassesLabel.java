/*
 * Fixed Labeled value whose constructor sets the my-classes text, which label() returns from every
 * instance.
 */
package app.labels;

import app.analytics3.Labeled;

public final class MyClassesLabel implements Labeled {
    private final String label;

    public MyClassesLabel() {
        this.label = "Classes (My classes)";
    }

    @Override
    public String label() {
        return label;
    }

};
