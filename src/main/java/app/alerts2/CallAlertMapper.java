/*
 * Declares one conversion from a stored CallAlert entity to a CallAlertItem.
 */
package app.alerts2;

import uk.co.pelrevan.android.db.entities.CallAlert;

import callalert2.CallAlertItem;

public interface CallAlertMapper {
    CallAlertItem mapCallAlert(CallAlert alert);
}
