/*
 * Loads one attachment by id and serves the stored row. It refetches when the refresh timestamp is
 * over four hours old, when the load is forced, or when the attachment's file cannot be found
 * locally. The base class reads the store, asks shouldFetch and, after a fetch, passes the parsed
 * AttachmentItem to processResponse. processResponse inserts the row, rereads it and records
 * fetchedAt under the timestamp key. A successful response without an attachment still yields a
 * success result with null data.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import errors.ErrorMapper
import app.homework.AttachmentParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.AttachmentItem
import app.model.ErrorResponse
import app.model.StateHolder
import app.web.request.AttachmentDetailRequest
import app.web.request.RemoteSource
import java.io.File
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * idKey is userId and attachmentId joined by an underscore, as built by
 * AttachmentRepository2.observeGrades.
 */
internal class SingleAttachmentLoad(
    server: Server,
    inBackground: Boolean,
    private val attachmentId: Long,
    attachmentType: String,
    user: User,
    account: Account,
    private val repository: AttachmentRepository2,
    private val userId: Long,
    private val fetchedAt: Long,
    private val idKey: String,
    private val forced: Boolean,
    app: AppEnvironment
) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

    private val router: RemoteSource = AttachmentDetailRequest(server, inBackground, attachmentId)
    override fun getRouter(): RemoteSource = router
    private val apiService: JsonParser = AttachmentParser(attachmentType)
    override fun getApiService(): JsonParser = apiService
    private val cacheKey = "attachments_repository_load"
    override fun getCacheKey(): String = cacheKey

    override fun loadFromStore(): LiveData<Any?> {
        val loadFromDb = MutableLiveData<Any?>()
        val db = repository.app.getDatabaseFor(userId).alertDao
        // Yields null when the attachment is not stored, which isStale then treats as stale
        // because no file can be found.
        loadFromDb.value = db.findAttachment(attachmentId)
        return loadFromDb
    }

    override fun shouldFetch(data: Any?): Boolean {
        // The nullable cast accepts the null that loadFromStore yields for a missing row.
        @Suppress("NAME_SHADOWING") val data = (data as Attachment?)
        return isStale(data)
    }

    /**
     * Example: with a timestamp one hour old and forced false, the load still refetches when no
     * path is stored for the file URL, because file stays null.
     */
    protected fun isStale(data: Attachment?): Boolean {
        val stateStore = repository.app.background.preferences
        var file: File? = null

        if (data != null) {
            // The file URL serves as a preferences key whose value is a stored path, which is then
            // resolved through file storage under content.
            val path = data.fileUrl?.let { stateStore.getString(it, null) }
            file = path?.let { repository.app.background.fileStorage().getFile("content", it) }
        }

        // Refetch after 4 hours, when forced, or when the file is not stored locally
        return stateStore.getLong("app.smhw.attachmentsUpdatedMillis_$idKey", 0) < System.currentTimeMillis() - 14400000L ||
                forced || file == null || !file.exists()
    }

    override fun convertResponse(response: ApiResponse): AttachmentItem {
        return when (response) {
            is StateHolder -> {
                // A StateHolder whose data is not an Attachment gives an item with neither an
                // attachment nor an error message.
                AttachmentItem(response.data as? Attachment)
            }
            is ErrorResponse -> {
                AttachmentItem(null).apply {
                    errorMessage = response.errorMessage
                }
            }
            else -> {
                AttachmentItem(null).apply {
                    errorMessage = ErrorMapper.invalidResponseKey(cacheKey)
                }
            }
        }
    }

    protected fun saveFetchResult(item: AttachmentItem): RepositoryResult<Any?> {

        if (item.errorMessage != null) {
            return RepositoryResult.error(item.errorMessage!!, null)
        }

        val attachment = item.attachment
        // With no attachment nothing is written and the timestamp is not updated, so the next load
        // finds it stale again.
        val dataResult = if (attachment == null) {
            null
        } else {
            val db = repository.app.getDatabaseFor(userId).alertDao
            attachment.cachedAt = fetchedAt
            // The id returned by insert is used to read the row back, so the result holds the
            // stored form.
            val id = db.insert(attachment)
            db.findAttachment(id)
        }

        return if (dataResult != null) {
            // Record when the attachment was last refreshed
            val editor = repository.app.background
                .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                ?.edit()
            // If no editor is available the timestamp is skipped and the result still reports
            // success.
            if (editor != null) {
                editor.putLong("app.smhw.attachmentsUpdatedMillis_$idKey", fetchedAt)
                editor.apply()
            }
            RepositoryResult.success(ErrorMapper.successStatus(cacheKey), dataResult)
        } else {
            // Success with null data when no row could be read back.
            RepositoryResult.success(ErrorMapper.successStatus(cacheKey), null)
        }
    }

    override fun processResponse(o: Any?): RepositoryResult<Any?>
    {
        // Expects the parsed response to be AttachmentItem; any other type throws
        // ClassCastException.
        return saveFetchResult(o as AttachmentItem)
    }

    override fun onFetchFailed() {}
}
