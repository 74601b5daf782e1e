/*
 * List item wrapping one ParentInviteCode; the value is stored unchecked, so getInviteCode returns
 * exactly what was passed, including null.
 */
package app.invites;

import com.priritec.settings.data.models.ParentInviteCode;

import app.model.ListItem;

public final class ParentInviteCodeItem extends ListItem {

    private final ParentInviteCode inviteCode;

    public ParentInviteCodeItem(ParentInviteCode inviteCode) {
        this.inviteCode = inviteCode;
    }

    public final ParentInviteCode getInviteCode() {
        return inviteCode;
    }

}
