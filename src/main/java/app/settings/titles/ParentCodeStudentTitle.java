/*
 * label() always yields the same constant string held in the title field.
 */
package app.settings.titles;

import app.analytics3.Labeled;

public final class ParentCodeStudentTitle implements Labeled {
    private final String title = "Parent code (Student)";

    @Override
    public String label() {
        return this.title;
    }
}
