/*
 * Declares one LiveData query for a single student's item, picked by studentId together with
 * sessionStats and the shared session arguments.
 */
package app.kudos3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface UserItemQueries {

    LiveData getUserItem(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            long sessionStats, long studentId, boolean trialTimerExpired);

}
