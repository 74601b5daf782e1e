/*
 * Labeled implementation whose label() returns the same constant title every time.
 */
package app.settings.titles;

import app.analytics3.Labeled;

public final class StudentManagementProfileTitle implements Labeled {
    private final String title = "Student management profile";

    @Override
    public String label() {
        return this.title;
    }
}
