/*
 * Declares saving replies under one item id, given a query string and a list of related ids.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface ReplyRepository {
    LiveData saveReplies(long accountId, User user, Account account, Server server, boolean refresh, String query, long itemId, List<Long> items, boolean enabled);
}
