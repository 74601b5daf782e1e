/*
 * Declares one LiveData count query that takes the shared session, user, account and server
 * arguments plus a sessionStats value and a trial flag.
 */
package app.kudos3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface CountQueries {

    LiveData observeCount(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            long sessionStats, boolean trialTimerExpired);

}
