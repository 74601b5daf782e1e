/*
 * List item wrapping one student badge, set at construction and returned unchanged by its getter.
 */
package app.student.json;

import app.model.ListItem;

import uk.co.pelrevan.android.db.entities.StudentBadge;

public final class StudentBadgeItem extends ListItem {

    private final StudentBadge badge;

    public StudentBadgeItem(StudentBadge badge) {
        super();
        this.badge = badge;
    }

    public final StudentBadge getBadge() {
        return this.badge;
    }
}
