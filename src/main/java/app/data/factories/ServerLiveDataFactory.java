/*
 * Declares two ways to get untyped LiveData for a user, account and server: create takes a host
 * hash code and a quick-fetch flag, load a refresh flag.
 */
package app.data.factories;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface ServerLiveDataFactory {

    LiveData create(long requestId, User user, Account account, Server server, boolean asStudent, long hostHashcode, boolean isQuickFetch);

    LiveData load(long requestId, User user, Account account, Server server, boolean asStudent, boolean refresh);
}
