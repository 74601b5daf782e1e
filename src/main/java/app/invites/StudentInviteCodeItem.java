/*
 * List item wrapping one StudentInviteCode; the value is stored unchecked, so getInviteCode
 * returns exactly what was passed, including null.
 */
package app.invites;

import com.priritec.settings.data.models.StudentInviteCode;

import app.model.ListItem;

public final class StudentInviteCodeItem extends ListItem {

    private final StudentInviteCode inviteCode;

    public StudentInviteCodeItem(StudentInviteCode inviteCode) {
        this.inviteCode = inviteCode;
    }

    public final StudentInviteCode getInviteCode() {
        return inviteCode;
    }

}
