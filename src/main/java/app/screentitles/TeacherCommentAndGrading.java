/*
 * Labeled implementation whose label() always returns one constant screen title string.
 */
package app.screentitles;

import app.analytics3.Labeled;

public final class TeacherCommentAndGrading implements Labeled {

    private final String title = "Teacher comment and grading";

    @Override
    public String label() {
        return title;
    }
}
