/*
 * Declares one LiveData status query with two trial flags.
 */
package app.kudos3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface StatusQueries {

    /**
     * trialTimerExpired is a boxed Boolean here, so it can be null, while trialPeriodEnded is a
     * primitive.
     */
    LiveData observeStatus(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            long sessionStats, Boolean trialTimerExpired, boolean trialPeriodEnded);

}
