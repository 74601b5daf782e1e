/*
 * Declares one query observing due dates for an item id and a Date, returned as untyped LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.Date;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface DueDateRepository {
    LiveData observeDueDates(long accountId, User user, Account account, Server server, boolean refresh, long itemId, Date date, boolean enabled);
}
