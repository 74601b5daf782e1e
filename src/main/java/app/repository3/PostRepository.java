/*
 * Declares observing posts for one item id and saving posts for a list of item ids, each filtered
 * by a query string and an enabled flag.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface PostRepository {
    LiveData observePosts(long accountId, User user, Account account, Server server, boolean refresh, String query, long itemId, boolean enabled);
    LiveData savePosts(long accountId, User user, Account account, Server server, boolean refresh, String query, List<Long> items, boolean enabled);
}
