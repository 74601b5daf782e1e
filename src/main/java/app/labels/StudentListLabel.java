/*
 * Fixed Labeled value: the constructor sets the student list text once, and label() returns it.
 */
package app.labels;

import app.analytics3.Labeled;

public final class StudentListLabel implements Labeled {
    private final String label;

    public StudentListLabel() {
        this.label = "Student list";
    }

    @Override
    public String label() {
        return label;
    }

}
