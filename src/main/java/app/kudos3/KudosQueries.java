/*
 * Two LiveData queries over kudos data: getLatest keyed by sessionStats with a trial flag, and
 * observeEvent for one KudosEvent.
 */
package app.kudos3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.KudosEvent;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface KudosQueries {

    LiveData getLatest(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            long sessionStats, boolean trialTimerExpired);

    /**
     * Unlike getLatest, this takes no sessionStats value and no trial flag.
     */
    LiveData observeEvent(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent, KudosEvent event);
}
