/*
 * Immutable holder of a student praise entry, its user and an active flag, each exposed through a
 * getter.
 */
package app.praise;

import uk.co.pelrevan.android.db.entities.StudentPraise;
import uk.co.pelrevan.android.db.entities.User;

public final class PointsBreakdownState {
    private final User user;
    private final StudentPraise praise;
    private final boolean active;

    /**
     * The argument order is praise, user, active, which differs from the field order, so callers
     * must not swap the first two.
     */
    public PointsBreakdownState(StudentPraise praise, User user, boolean active) {
        this.praise = praise;
        this.user = user;
        this.active = active;
    }

    public final StudentPraise getStudentPraise() {
        return this.praise;
    }

    public final User getUser() {
        return this.user;
    }

    public final boolean isActive() {
        return this.active;
    }
}
