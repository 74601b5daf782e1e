/*
 * Holds an Assignment, a QuizAttemptStatistics object and visible and editable flags in final
 * fields, set once by the constructor and returned unchanged by the getters.
 */
package app.assignment.model;

import uk.co.pelrevan.android.db.entities.Assignment;

public final class AssignmentDetails {
    private final QuizAttemptStatistics presenter;
    private final Assignment assignment;
    private final boolean isVisible;
    private final boolean isEditable;

    /**
     * No argument is checked, so a null assignment or presenter is stored and later returned as
     * null.
     */
    public AssignmentDetails(QuizAttemptStatistics presenter, Assignment assignment, boolean isVisible, boolean isEditable) {

        this.presenter = presenter;
        this.assignment = assignment;
        this.isVisible = isVisible;
        this.isEditable = isEditable;
    }

    public final Assignment getAssignment() {
        return this.assignment;
    }

    public final QuizAttemptStatistics getPresenter() {
        return this.presenter;
    }

    public final boolean isEditable() {
        return this.isEditable;
    }

    public final boolean isVisible() {
        return this.isVisible;
    }
}
