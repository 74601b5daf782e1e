/*
 * Two LiveData queries with the same leading arguments: a count, and a list of items narrowed by a
 * FilterMode of ALL, POSITIVE or NEGATIVE.
 */
package app.kudos3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface ItemQueries {

    LiveData getCount(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            long sessionStats, boolean trialTimerExpired);

    /**
     * Takes the same arguments as getCount, with the FilterMode placed before the trial flag.
     */
    LiveData getFilteredItems(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            long sessionStats, FilterMode filterMode, boolean trialTimerExpired);
}
