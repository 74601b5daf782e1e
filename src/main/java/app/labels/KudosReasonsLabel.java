/*
 * Fixed Labeled value: the constructor sets the kudos reasons text once, and label() returns it.
 */
package app.labels;

import app.analytics3.Labeled;

public final class KudosReasonsLabel implements Labeled {
    private final String label;

    public KudosReasonsLabel() {
        this.label = "Kudos Reasons";
    }

    @Override
    public String label() {
        return label;
    }

}
