/*
 * Declares one query that returns LiveData for a user, account and server, with no id set to
 * narrow it.
 */
package app.attendance3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface LiveQuerySource {

    /**
     * Returns raw LiveData, so callers cast the observed values themselves.
     */
    LiveData queryAll(long sessionTimeout, User user, Account account,
            Server serverCluster, boolean sessionPresent, boolean activeGroup);

}
