package app.repository3

import android.accounts.Account
import android.net.Uri
import androidx.lifecycle.LiveData
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * AttachmentRepository.java in Kotlin, where the upload can be declared as the suspending call
 * that its Continuation parameter stands for.
 */
interface AttachmentRepository {
    fun observeAttachments(accountId: Long, user: User, account: Account, server: Server, refresh: Boolean, event: SubmissionEvent): LiveData<*>

    /**
     * Suspends until the upload result is ready.
     */
    suspend fun uploadAttachment(accountId: Long, itemId: Long, uri: Uri): RepositoryResult<SubmissionEvent>
}
