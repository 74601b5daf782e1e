/*
 * Declares observing and saving comments for a discussion given by id.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.DiscussionComment;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface CommentRepository {
    /**
     * parentId is a boxed Long, so callers may pass null, unlike the primitive discussionId.
     */
    LiveData observeComments(long accountId, User user, Account account, Server server, boolean refresh, long discussionId, Long parentId, boolean enabled);
    LiveData saveComment(long accountId, User user, Account account, Server server, boolean refresh, long discussionId, DiscussionComment comment);
}
