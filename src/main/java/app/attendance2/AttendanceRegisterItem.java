/*
 * Wraps one AttendanceRegister as a ListItem so it can sit among other list items; the register is
 * set once at construction and returned as given.
 */
package app.attendance2;

import app.model.ListItem;

import uk.co.pelrevan.android.db.entities.AttendanceRegister;

@SuppressWarnings("unused")
public final class AttendanceRegisterItem extends ListItem {

	private final AttendanceRegister register;

	public AttendanceRegisterItem(AttendanceRegister register) {
		this.register = register;
	}

	public final AttendanceRegister getAttendanceRegister() {
		return register;
	}

}
