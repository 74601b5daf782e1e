/*
 * Declares one message query taking only the shared account context and an enabled flag.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface MessageRepository {
    LiveData observeMessages(long accountId, User user, Account account, Server server, boolean refresh, boolean enabled);
}
