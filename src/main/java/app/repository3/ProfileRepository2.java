/*
 * Declares observing a single profile by item id and all profiles for the account, both as untyped
 * LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface ProfileRepository2 {
    LiveData observeProfile(long accountId, User user, Account account, Server server, boolean refresh, long itemId, boolean enabled);
    LiveData observeProfiles(long accountId, User user, Account account, Server server, boolean refresh, boolean enabled);
}
