/*
 * Declares one topic query keyed by an item id, returned as untyped LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface TopicRepository {
    LiveData observeTopics(long accountId, User user, Account account, Server server, boolean refresh, long itemId, boolean enabled);
}
