package app.documents2

import android.accounts.Account
import androidx.core.content.edit
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.RemoteMediator
import androidx.paging.cachedIn
import app.data.repo.DocumentDao
import errors.ErrorMapper
import app.garvono.LinkedDocumentResponseMapper
import app.garvono.JalreLiaResponseMapper
import app.jalrelia.requests.LinkedDocumentRequest
import app.jalrelia.requests.LinkedDocumentSeenRequest
import app.jalrelia.requests.JalreLiaPageRequest
import logging.DetentionListLogger
import logging.DetentionLogger
import app.model.ApiResponse
import android.AppEnvironment
import app.model.DetentionResult
import app.model.DetentionResultParser
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.ItemList
import app.model.ItemListParser
import app.model.StateHolder
import app.prefs.PreferencesHelper
import app.repository3.BaseRepository
import app.repository3.CachedFetch
import app.repository3.NetworkBoundRepository
import app.repository3.RemoteFetchTask
import app.repository3.RepositoryResult as Result2
import app.web.request.RemoteSource
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import uk.co.pelrevan.android.db.entities.Document
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Correspondable
import uk.co.pelrevan.android.models.Pagable
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * Document access per data access id. Lists are paged out of the local database and topped up from
 * the network. Single documents are fetched and then merged into the same table.
 */
class DocumentRepositoryImpl(
    app: AppEnvironment,
) : BaseRepository(app),
    DocumentRepository {
    override fun loadDocument(
        userRequestData: UserRequestData,
        refresh: Boolean,
        document: Document,
    ) = SaveDocumentOperation(userRequestData, refresh, document, this, userRequestData.dataAccessId, app, userRequestData.user, userRequestData.account).asFlow()

    override fun fetchList(
        userRequestData: UserRequestData,
        refresh: Boolean,
        forceFetch: Boolean,
        scope: CoroutineScope,
    ) = LoadDocumentsOperation(
        requestData = userRequestData,
        refresh = refresh,
        dataAccessId = userRequestData.dataAccessId,
        prefKey = "app.satchel.documentsUpdatedMillis__${userRequestData.dataAccessId}",
        forceFetch = forceFetch,
        scope = scope,
        repository = this,
        app = app,
        user = userRequestData.user,
        account = userRequestData.account,
    ).toFlow()

    override fun fetchByKey(
        studentId: Long,
        key: String?,
        scope: CoroutineScope,
    ) = run {
        val attendanceDao =
            app
                .getDatabaseFor(studentId)
                .attendanceDao
        val loadResult =
            Pager(PagingConfig(pageSize = 25)) {
                // A null key is queried as the empty string.
                attendanceDao.pagerByKey(key ?: "")
            }.flow
                .flowOn(Dispatchers.IO)
                .cachedIn(scope)
        loadResult.map { Result2.success(data = it) }
    }

    override fun fetchItem(
        userRequestData: UserRequestData,
        refresh: Boolean,
        documentId: Long,
        forceFetch: Boolean,
    ) =
        LoadDocumentOperation(
            userRequestData,
            refresh,
            documentId,
            "app.satchel.documentsUpdatedMillis_${userRequestData.dataAccessId}'_'$documentId}",
            forceFetch,
            this,
            userRequestData.dataAccessId,
            app,
            userRequestData.user,
            userRequestData.account,
        ).buildFlow()

    private class SaveDocumentOperation(
        requestData: UserRequestData,
        refresh: Boolean,
        document: Document,
        private val repository: DocumentRepositoryImpl,
        private val dataAccessId: Long,
        app: AppEnvironment,
        user: User,
        account: Account,
    ) : RemoteFetchTask<Document>(app, user, account, document) {
        override val operationName get() = "documents_repository_update"
        override val requestParams: RemoteSource =
            LinkedDocumentSeenRequest(
                server = requestData.server,
                refresh = refresh,
                document = document,
            )

        override val parser = LinkedDocumentResponseMapper()

        // With no item, the lookup uses id 0.
        override fun fetchRemote(item: Document?) =
            repository.app
                .getDatabaseFor(dataAccessId)
                .attendanceDao
                .findDocument(item?.id ?: 0L)

        // The local result is always a success that carries no data.
        override fun localResult(item: Document?): Result2<Document?> = Result2.success(data = null)

        // A StateHolder whose data is not a Document gives null data and no error. Only
        // ErrorResponse or an unknown response type sets an error.
        override fun onResult(response: ApiResponse): DetentionResult<Document?> {
            DetentionResultParser()
            return when (response) {
                is StateHolder -> {
                    DetentionResult(response.data as? Document)
                }

                is ErrorResponse -> {
                    DetentionResult<Document?>(null).apply {
                        setError(response.error)
                    }
                }

                else -> {
                    DetentionResult<Document?>(null).apply {
                        // An unrecognised response gets a generic message built from the operation
                        // name.
                        setError(ErrorMapper.toMessage(operationName))
                    }
                }
            }
        }

        override fun resultFor(item: DetentionResult<Document?>): Result2<Document?> {
            val attendanceDao =
                repository
                    .app
                    .getDatabaseFor(dataAccessId)
                    .attendanceDao
            val background = repository.app.background
            PreferencesHelper.getSharedPreferences(background)
            val logger = DetentionLogger()
            val operation = operationName
            val error = item.error
            val nowMillis = System.currentTimeMillis()
            return if (error != null) {
                Result2.error(error, null)
            } else {
                item
                    .data
                    ?.let { fetched ->
                        fetched.cachedAt = nowMillis
                        // The fetched copy takes the stored row's indexInResponse, so refreshing
                        // one document keeps its place in the paged list. A document not stored
                        // yet keeps the index it arrived with.
                        val document = attendanceDao.findById(fetched.id) as Document?
                        if (document != null) {
                            fetched.indexInResponse = document.indexInResponse
                        }
                        attendanceDao.insert(fetched)
                        // Re-reading returns the row as stored, not the fetched instance.
                        attendanceDao.findById(fetched.id) as Document?
                    }.let { Result2.success(ErrorMapper.create(operation), it) }
            }
        }
    }

    private class LoadDocumentOperation(
        requestData: UserRequestData,
        refresh: Boolean,
        private val documentId: Long,
        private val prefKey: String,
        forceFetch: Boolean,
        private val repository: DocumentRepositoryImpl,
        private val dataAccessId: Long,
        app: AppEnvironment,
        user: User,
        account: Account,
    ) : CachedFetch<Document>(app, user, account, prefKey, forceFetch) {
        override val operationName get() = "documents_repository_load"
        override val requestParams: RemoteSource =
            LinkedDocumentRequest(
                server = requestData.server,
                refresh = refresh,
                documentId = documentId,
            )

        override val parser = LinkedDocumentResponseMapper()

        override fun loadFromDb() =
            repository
                .app
                .getDatabaseFor(dataAccessId)
                .attendanceDao
                .findDocument(documentId)

        /**
         * The response is mapped the same way as in SaveDocumentOperation.
         */
        override fun onResult(response: ApiResponse): DetentionResult<Document?> {
            DetentionResultParser()
            return when (response) {
                is StateHolder -> {
                    DetentionResult(response.data as? Document)
                }

                is ErrorResponse -> {
                    DetentionResult<Document?>(null).apply {
                        setError(response.error)
                    }
                }

                else -> {
                    DetentionResult<Document?>(null).apply {
                        setError(ErrorMapper.toMessage(operationName))
                    }
                }
            }
        }

        override fun resultFor(item: DetentionResult<Document?>): Result2<Document?> {
            val attendanceDao =
                repository
                    .app
                    .getDatabaseFor(dataAccessId)
                    .attendanceDao
            val preferences = PreferencesHelper.getSharedPreferences(repository.app.background)
            val logger = DetentionLogger()
            val operation = operationName
            val error = item.error
            val nowMillis = System.currentTimeMillis()
            return if (error != null) {
                Result2.error(error, null)
            } else {
                item
                    .data
                    ?.let { fetched ->
                        fetched.cachedAt = nowMillis
                        // The paged list position is kept here too, so a detail refresh does not
                        // reorder the list.
                        val document = attendanceDao.findById(fetched.id) as Document?
                        if (document != null) {
                            fetched.indexInResponse = document.indexInResponse
                        }
                        attendanceDao.insert(fetched)
                        attendanceDao.findById(fetched.id) as Document?
                    }.also {
                        // The freshness timestamp is written only when a document was actually
                        // stored. An empty response therefore does not mark the cache as fresh.
                        if (prefKey != null && it != null && preferences != null) {
                            preferences.edit {
                                putLong(prefKey, nowMillis)
                            }
                        }
                    }.let { Result2.success(ErrorMapper.create(operation), it) }
            }
        }
    }

    private class LoadDocumentsOperation(
        requestData: UserRequestData,
        refresh: Boolean,
        private val dataAccessId: Long,
        private val prefKey: String,
        forceFetch: Boolean,
        scope: CoroutineScope,
        private val repository: DocumentRepositoryImpl,
        app: AppEnvironment,
        user: User,
        account: Account,
    ) : NetworkBoundRepository<ItemList<Document>>(
            app = app,
            user = user,
            account = account,
            prefKey = prefKey,
            forceFetch = forceFetch,
            pageSize = 25,
            scope = scope,
        ) {
        override val operationName get() = "documents_repository_load"
        /**
         * The request starts at offset 0 with 25 items. It is sent scoped to a student only when
         * the user is a parent.
         */
        override val requestParams: JalreLiaPageRequest =
            JalreLiaPageRequest(
                server = requestData.server,
                refresh = refresh,
                studentId = if (requestData.user.reducedType == UserType.PARENT) dataAccessId else null,
                0,
                25,
            )
        override val parser = JalreLiaResponseMapper()

        override fun pagingSource() =
            repository
                .app
                .getDatabaseFor(dataAccessId)
                .attendanceDao
                .pager

        /**
         * The next page is based on how many rows are already cached. For example, 50 cached rows
         * means pageFor(50) is requested.
         */
        override fun loadAppend(): RemoteMediator.MediatorResult {
            val nextPage =
                repository
                    .app
                    .getDatabaseFor(dataAccessId)
                    .attendanceDao
                    .count()
            val nextRequestParams = requestParams.pageFor(nextPage.toInt())
            return pagerFor(nextRequestParams)
        }

        override fun onResult(response: ApiResponse): ItemList<Document> {
            // An ItemHolder's data is filtered to Documents, so other element types are dropped
            // silently.
            ItemListParser()
            return when (response) {
                is ItemHolder -> {
                    ItemList(response.items.filterIsInstance<Document>())
                }

                is ErrorResponse -> {
                    ItemList(emptyList<Document>()).apply {
                        setError(response.error)
                    }
                }

                else -> {
                    ItemList(emptyList<Document>()).apply {
                        setError(ErrorMapper.toMessage(operationName))
                    }
                }
            }
        }

        override fun resultFor(item: ItemList<Document>) = persistDocuments(item)

        /**
         * On error, nothing is written and the prefs timestamp is left as it was.
         */
        private fun persistDocuments(item: ItemList<Document>): Result2<List<Document>> {
            val database =
                repository
                    .app
                    .background
                    .getDatabaseFor(dataAccessId)
            val attendanceDao = database.attendanceDao
            val preferences = PreferencesHelper.getSharedPreferences(repository.app.background)
            val logger = DetentionListLogger()
            val operation = operationName
            val error = item.error
            val nowMillis = System.currentTimeMillis()
            return if (error != null) {
                Result2.error(error, null)
            } else {
                // The clear, the count and the inserts run in one transaction. Readers never see a
                // half-applied page.
                database
                    .runInTransaction(
                        ApplyPageUpdates(
                            item = item,
                            doc = attendanceDao,
                            currentTimeMillis = nowMillis,
                        ),
                    ).also {
                        // Unlike the single-document path, the list timestamp is written even when
                        // the page was empty.
                        if (prefKey != null && preferences != null) {
                            preferences.edit {
                                putLong(prefKey, nowMillis)
                            }
                        }
                    }.let { Result2.success(ErrorMapper.create(operation), item.items) }
            }
        }

        /**
         * Applies one response page to the document table. Runs inside the caller's transaction.
         */
        private class ApplyPageUpdates(
            private val item: ItemList<Document>,
            private val doc: DocumentDao,
            private val currentTimeMillis: Long,
        ) : Callable<Unit> {
            override fun call() {
                // An empty page clears the whole table, so the cached list ends up empty too.
                if (item.isEmpty) {
                    doc.clear()
                }
                val lastIndex = doc.count()
                // Indices continue after the rows already stored. With 50 cached rows, the first
                // item gets 51 and the third gets 53.
                val index = 1L + lastIndex
                // Positions follow the response order, skipped entries included
                item.items.forEachIndexed { position, document ->
                    val correspondable: Correspondable = document
                    // Entries with id 0 are not stored, but they still use up a position. This
                    // leaves gaps in indexInResponse.
                    if (correspondable.id != 0L && correspondable.id != "") {
                        correspondable.cachedAt = currentTimeMillis
                        (correspondable as Pagable).indexInResponse = position + index
                        doc.insert(document)
                    }
                }
            }
        }
    }
}
