/*
 * Loads a list of attachments selected by id. It serves stored rows first and refetches from the
 * server when a per-id-set timestamp is older than four hours or the load is forced. The base
 * class drives the order: it reads loadFromStore, asks shouldFetch and, after a fetch, passes the
 * parsed response to processResponse. processResponse writes the rows inside one database
 * transaction, then stores fetchedAt under the timestamp key. A success code of the form
 * ASYNC/cacheKey/ok makes the base class reload from the store; any other code is shown as an
 * error alongside the stored data.
 */
package app.repository3

import app.web.request.RemoteSource
import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.AttachmentListParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.Attachments
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model2.SortedPageParams
import app.web.request.AttachmentsListRequest
import java.util.Collections
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * Built by AttachmentRepository2.saveGrades. idKey holds the requested ids joined by underscores,
 * and fetchedAt is used both as each row's cachedAt and as the refresh timestamp.
 */
internal class AttachmentListLoad(
    server: Server,
    inBackground: Boolean,
    private val attachmentIds: List<Long>,
    attachmentType: String,
    user: User,
    account: Account,
    private val repository: AttachmentRepository2,
    private val userId: Long,
    private val fetchedAt: Long,
    private val idKey: StringBuffer,
    private val forced: Boolean,
    app: AppEnvironment
) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

    private val router = AttachmentsListRequest(server, inBackground, attachmentIds)
    override fun getRouter(): RemoteSource = router
    private val apiService: JsonParser = AttachmentListParser(attachmentType)
    override fun getApiService(): JsonParser = apiService
    /**
     * SingleAttachmentLoad uses the same key, so both build identical status codes such as
     * ASYNC/attachments_repository_load/ok.
     */
    private val cacheKey = "attachments_repository_load"
    override fun getCacheKey(): String = cacheKey

    override fun loadFromStore(): LiveData<Any?> {
        val loadFromDb = MutableLiveData<Any?>()
        val db = repository.app.getDatabaseFor(userId).alertDao
        // The repository's queryAll applies no limit, so every stored attachment is filtered by id.
        loadFromDb.value = db.queryAll(null, SortedPageParams().apply { limit = 200 }).filterIsInstance<Attachment>().filter {
            // Keeps only rows whose id is in the requested list. Ids that are not stored simply
            // give a shorter list, and when none are stored the value is an empty list rather than
            // null.
            attachmentIds.contains(it.id)
        }

        return loadFromDb
    }

    override fun shouldFetch(data: Any?): Boolean {
        // Receives the list built by loadFromStore, so the cast to List holds for values coming
        // from the store.
        @Suppress("NAME_SHADOWING") val data = (data as List<Attachment>)
        return isStale(data)
    }

    /**
     * The data is not inspected; the decision rests only on the stored timestamp and the forced
     * flag. For ids [5, 9] the key ends in _5_9, and a key never written reads as 0, which is
     * always older than four hours ago.
     */
    protected fun isStale(data: List<Attachment>): Boolean {
        val stateStore = repository.app.background.preferences
        val date = stateStore.getLong("app.smhw.attachmentsUpdatedMillis_$idKey", 0)
        // Refetch after 4 hours or when forced
        return date < (System.currentTimeMillis() - 14400000L) || forced
    }

    override fun convertResponse(response: ApiResponse): Attachments {
        return when (response) {
            is ItemHolder -> {
                val fetchedAttachments = mutableListOf<Attachment>()
                for (entity in response.items) {
                    if (entity is Attachment) {
                        fetchedAttachments.add(entity)
                    }
                }
                Attachments(fetchedAttachments)
            }
            is ErrorResponse -> {
                // The ErrorResponse message is carried through, so saveFetchResult returns an
                // error without touching the database.
                Attachments(Collections.emptyList()).apply {
                    errorMessage = response.errorMessage
                }
            }
            else -> {
                Attachments(Collections.emptyList()).apply {
                    // Any other response type becomes an empty list marked with the
                    // invalid-response code for this cache key.
                    errorMessage = "ASYNC/$cacheKey/invalidResponseJson"
                }
            }
        }
    }

    protected fun saveFetchResult(item: Attachments): RepositoryResult<Any?> {

        if (item.errorMessage != null) {
            return RepositoryResult.error(item.errorMessage!!, null)
        }

        // Cache the fetched attachments locally
        repository.app.getDatabaseFor(userId).runInTransaction {
            val attachmentsQ = repository.app.getDatabaseFor(userId).alertDao
            for (attachment in item.attachments) {
                // Entries with id 0 are neither stored nor stamped, though they stay in the
                // returned list.
                if (attachment.id != 0L) {
                    attachment.cachedAt = fetchedAt
                    attachmentsQ.insert(attachment)
                }
            }
            // runInTransaction takes a value-returning block, and nothing is needed from it.
            null
        }

        // Record when the attachments were last refreshed
        repository.app.background
            .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            ?.edit()
            ?.putLong("app.smhw.attachmentsUpdatedMillis_$idKey", fetchedAt)
            ?.apply()
        // This exact code matches the check in NetworkBoundLoad.fetchFromNetwork, which then
        // reloads from the store instead of using the returned list.
        return RepositoryResult.success("ASYNC/$cacheKey/ok", item.attachments)
    }

    override fun processResponse(o: Any?): RepositoryResult<Any?> {
        // Expects the parsed response to be Attachments; any other type throws ClassCastException
        // here.
        return saveFetchResult(o as Attachments)
    }

    override fun onFetchFailed() {}
}
