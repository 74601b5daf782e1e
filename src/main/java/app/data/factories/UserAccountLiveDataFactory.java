package app.data.factories;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.Map;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

/**
 * Builds untyped LiveData for a user, account and server: a load and an update of one record (its
 * id is the sixth argument), the update carrying its changed fields.
 */
public interface UserAccountLiveDataFactory {

    LiveData loadPreference(
            long requestId, User user, Account student, Server server, boolean isStudent, long hostInstanceId, boolean isQuickFetch);

    LiveData updatePreference(
            long requestId, User user, Account student, Server server, boolean isStudent, long hostInstanceId, Map<String, Boolean> extras);

}
