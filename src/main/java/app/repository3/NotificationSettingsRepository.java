/*
 * Offers notification settings two ways: a call that delivers a RepositoryResult to a callback,
 * and an observable LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface NotificationSettingsRepository {
    /**
     * Returns void, so the callback is the only way the result reaches the caller.
     */
    void fetchNotificationSettings(long accountId, User user, Account account, Server server, boolean refresh, long itemId, boolean enabled, Function1<RepositoryResult<Object>, Unit> callback);
    LiveData observeNotificationSettings(long accountId, User user, Account account, Server server, boolean refresh, long itemId, boolean enabled);
}
