/*
 * Exposes server settings both as a coroutine Flow and as LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import kotlinx.coroutines.flow.Flow;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData;

public interface ServerSettingsRepository {
    /**
     * Takes one UserRequestData in place of the separate User, Account and Server arguments that
     * observeServerSettings uses.
     */
    Flow loadSettings(long accountId, UserRequestData requestData, boolean refresh, long itemId, boolean enabled);
    LiveData observeServerSettings(long accountId, User user, Account account, Server server, boolean refresh, long itemId, boolean enabled);
}
