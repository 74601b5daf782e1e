/*
 * Declares completing, saving, deleting and querying to-do items, each returning untyped LiveData
 * after the five shared account arguments.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Period;
import uk.co.pelrevan.android.models.Server;

public interface ToDoItemRepository {
    LiveData completeToDoItem(long accountId, User user, Account account, Server server, boolean refresh, ToDoItem item);
    LiveData observeToDoItems(long accountId, User user, Account account, Server server, boolean refresh, long itemId, boolean enabled);
    LiveData saveToDoItem(long accountId, User user, Account account, Server server, boolean refresh, ToDoItem item);
    /**
     * courseId is a boxed Long and may be null, while itemId stays a required primitive.
     */
    LiveData observeToDoItemsByCourse(long accountId, User user, Account account, Server server, boolean refresh, long itemId, Long courseId, boolean enabled);
    LiveData saveToDoItemSchedule(long accountId, User user, Account account, Server server, boolean refresh, String title, String description, Period period, long dueAt, SyncState syncState, int index, boolean enabled);
    LiveData deleteToDoItem(long accountId, User user, Account account, Server server, boolean refresh, long itemId);
}
