/*
 * Two LiveData queries over student badges that share the session, user, account, server and
 * sessionPresent arguments. One observes a single StudentBadge; the other observes a List<Long> of
 * badge ids and also takes a trialTimerExpired flag.
 */
package app.kudos3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.db.entities.StudentBadge;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface BadgeQueries {
    LiveData observeBadge(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            StudentBadge badge);

    LiveData observeBadges(long session, User user,
            Account accountManager, Server serverCluster, boolean sessionPresent,
            List<Long> badges, boolean trialTimerExpired);
}
