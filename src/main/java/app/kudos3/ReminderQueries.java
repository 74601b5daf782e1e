/*
 * Two LiveData queries that share the session, user, account, server and trial arguments.
 * observeRecent is keyed by sessionStats; observeSubset is limited to a List<Long> of items.
 */
package app.kudos3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface ReminderQueries {

    LiveData observeRecent(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            long sessionStats, boolean trialTimerExpired);

    LiveData observeSubset(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            List<Long> items, boolean trialTimerExpired);
}
