/*
 * Fixed Labeled value: the constructor stores the teacher's student-profile text, and label()
 * returns it from every instance.
 */
package app.labels;

import app.analytics3.Labeled;

public final class StudentProfileTeacherLabel implements Labeled {
    private final String label;

    public StudentProfileTeacherLabel() {
        this.label = "Student profile (teacher)";
    }

    @Override
    public String label() {
        return label;
    }

}
