package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings student details screen.
 */
public final class StudentDetailScreenEvent implements Labeled {

    private final String title = "Student Details";

    @Override
    public String label() {
        return title;
    }
}
