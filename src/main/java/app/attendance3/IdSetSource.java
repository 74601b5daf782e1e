/*
 * Declares one query that returns LiveData for the ids in currentGroupId, with the usual session,
 * user, account and server arguments.
 */
package app.attendance3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.Set;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface IdSetSource {

    /**
     * The Set is raw, so the element type of the ids is not checked by this contract.
     */
    LiveData queryByIds(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            Set currentGroupId, boolean activeGroup);

}
