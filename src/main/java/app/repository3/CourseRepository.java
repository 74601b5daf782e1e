/*
 * Declares one query that observes courses for a list of BookstoreContent entries, returning
 * untyped LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.db.entities.BookstoreContent;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface CourseRepository {
    LiveData observeCourses(long accountId, User user, Account account, Server server, boolean refresh, List<BookstoreContent> ids, boolean enabled);
}
