/*
 * Declares attachment reads for a SubmissionEvent and uploads by Uri.
 */
package app.repository3;

import android.accounts.Account;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import kotlin.coroutines.Continuation;

import uk.co.pelrevan.android.db.entities.SubmissionEvent;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface AttachmentRepository {
    LiveData observeAttachments(long accountId, User user, Account account, Server server, boolean refresh, SubmissionEvent event);
    /**
     * Kotlin coroutine form: the Continuation gets the later result, and the Object return holds
     * either the value or a suspend marker.
     */
    Object uploadAttachment(long accountId, long itemId, Uri uri, Continuation continuation);
}
