package qo;

import app.analytics3.Labeled;

/**
 * Analytics screen event of the settings student management screen.
 */
public final class StudentManagementScreenEvent implements Labeled {

    private final String title = "Student Management";

    @Override
    public String label() {
        return title;
    }
}
