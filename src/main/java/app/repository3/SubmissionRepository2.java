/*
 * Declares one write that records a SubmissionEvent for the account context and returns untyped
 * LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.SubmissionEvent;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface SubmissionRepository2 {
    LiveData recordSubmission(long accountId, User user, Account account, Server server, boolean refresh, SubmissionEvent event);
}
