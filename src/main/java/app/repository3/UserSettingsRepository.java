/*
 * Declares fetching user settings as a Flow of RepositoryResult<Profile>, plus updates, profile
 * saving and observation as LiveData. The nested helper calls updateUserSettings after clearing
 * the arguments the caller marked as left out.
 */
package app.repository3;

import android.accounts.Account;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.Server;

public interface UserSettingsRepository {
    Flow<RepositoryResult<Profile>> fetchUserSettings(long accountId, User user, Account account, Server server, boolean refresh, String query, boolean enabled);
    LiveData updateUserSettings(long accountId, User user, Account account, Server server, boolean refresh, List<Integer> items, Integer count, String text);
    LiveData saveUserProfile(long accountId, User user, Account account, Server server, boolean refresh, String name, String description, Uri uri, ArrayList<Long> items, boolean enabled, String email, String phone, String locale, String timezone, boolean force);
    LiveData observeUserSettings(long accountId, User user, Account account, Server server, boolean refresh, String query, boolean enabled);

    /**
     * Holds only the static helper and, being abstract, cannot be instantiated.
     */
    public abstract class UserSettingsDefaults {

        /**
         * Bits 32, 64 and 128 are 1 << 5, 6 and 7, matching the positions of items, count and text
         * when accountId counts as 0; other bits have no effect here. Example: mask 96 sets items
         * and count to null and keeps text.
         */
        public static LiveData updateUserSettingsWithDefaults(
                UserSettingsRepository repository,
                long accountId,
                User user,
                Account account,
                Server server,
                boolean refresh,
                List items,
                Integer count,
                String text,
                int mask,
                Object handlerArg
        ) {
            // Bits in the mask mark arguments left out by the caller
            if ((mask & 32) != 0) items = null;
            if ((mask & 64) != 0) count = null;
            if ((mask & 128) != 0) text = null;

            // A non-null handlerArg always throws UnsupportedOperationException; only a null
            // handlerArg reaches the repository call.
            if (handlerArg != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: updateUserSettings");
            } else {
                return repository.updateUserSettings(accountId, user, account, server, refresh, items, count, text);
            }
        }

    }
}
