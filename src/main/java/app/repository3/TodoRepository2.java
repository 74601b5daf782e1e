/*
 * Declares one query observing to-dos for a list of ids, returned as untyped LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface TodoRepository2 {
    LiveData observeTodos(long accountId, User user, Account account, Server server, boolean refresh, List<Long> ids, boolean enabled);
}
