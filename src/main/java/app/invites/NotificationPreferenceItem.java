/*
 * List item wrapping one NotificationPreference given at construction; the final field is never
 * checked, so getPreference returns exactly what was passed, null included.
 */
package app.invites;

import app.model.ListItem;

import uk.co.pelrevan.android.models.NotificationPreference;

public final class NotificationPreferenceItem extends ListItem {

    private final NotificationPreference preference;

    public NotificationPreferenceItem(NotificationPreference preference) {
        this.preference = preference;
    }

    public final NotificationPreference getPreference() {
        return preference;
    }

}
