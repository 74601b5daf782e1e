package app.data.factories;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.Map;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

/**
 * Builds untyped LiveData for a user, account and server. The two variants differ only in their
 * last argument, a quick-fetch flag or an extras map.
 */
public interface UserAccountLiveDataFactory {

    LiveData createWithFlag(
            long requestId, User user, Account student, Server server, boolean isStudent, long hostInstanceId, boolean isQuickFetch);

    LiveData createWithExtras(
            long requestId, User user, Account student, Server server, boolean isStudent, long hostInstanceId, Map extras);

}
