/*
 * Serves documents as flows backed by a per-user local database: one document by id, the paged
 * list, a local-only paged lookup by key, and a seen update for one document. Each remote
 * operation is a nested task whose base class sends its request and parses the reply with a
 * mapper. The task then turns the ApiResponse into a DetentionResult or ItemList, writes fetched
 * documents into attendanceDao, and returns a RepositoryResult. The database picked by
 * dataAccessId is the state they share. List and single-item loads give the base class a
 * SharedPreferences key together with forceFetch, and they write the fetch time under that key
 * after a successful store.
 */
package app.documents2

import android.accounts.Account
import androidx.core.content.edit
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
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
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.ItemList
import app.model.StateHolder
import app.prefs.PreferencesHelper
import app.repository3.BaseRepository
import app.repository3.CachedFetch
import app.repository3.PagedFetchTask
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

class DocumentRepositoryImpl(
    app: AppEnvironment,
) : BaseRepository(app),
    DocumentRepository {
    /**
     * Builds a SaveDocumentOperation aimed at the database for the request's dataAccessId and
     * returns its flow. The refresh flag becomes the request's backgroundActivity value.
     */
    override fun loadDocument(
        userRequestData: UserRequestData,
        refresh: Boolean,
        document: Document,
    ) = SaveDocumentOperation(userRequestData, refresh, document, this, userRequestData.dataAccessId, app, userRequestData.user, userRequestData.account).asFlow()

    /**
     * The preference key includes dataAccessId, so every accessed user keeps a separate last-fetch
     * time. For example, id 42 gives a key ending in __42. The task's run() result is returned
     * unchanged.
     */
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
    ).run()

    /**
     * Reads only local data, with no remote request. It pages the key query of the studentId
     * database 25 rows at a time, and a null key is queried as an empty string. The flow runs on
     * the IO dispatcher and is cached in scope so collectors share loaded pages, and each
     * PagingData is wrapped as a success.
     */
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
                // A generic cast with no runtime check, so a source that does not actually yield
                // Document rows fails only when rows are read.
                @Suppress("UNCHECKED_CAST")
                (attendanceDao.getPagerByKey(key ?: "") as PagingSource<Int, Document>)
            }.flow
                .flowOn(Dispatchers.IO)
                .cachedIn(scope)
        loadResult.map { Result2.success(data = it) }
    }

    /**
     * The key combines dataAccessId and documentId, so each document's fetch time is stored
     * separately from the list's.
     */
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

    /**
     * Sends a LinkedDocumentSeenRequest for one document and writes the document returned by the
     * server back into the local table.
     */
    private class SaveDocumentOperation(
        requestData: UserRequestData,
        refresh: Boolean,
        document: Document,
        private val repository: DocumentRepositoryImpl,
        private val dataAccessId: Long,
        app: AppEnvironment,
        user: User,
        account: Account,
    ) : RemoteFetchTask(app, user, account, document) {
        override val operationName get() = "documents_repository_update"
        override val router: RemoteSource =
            LinkedDocumentSeenRequest(
                server = requestData.server,
                backgroundActivity = refresh,
                document = document,
            )

        override val parser = LinkedDocumentResponseMapper()

        // Reads the stored copy of the input document by id. A null input looks up id 0.
        override fun fetchRemote(input: Any?): Any? =
            repository.app
                .getDatabaseFor(dataAccessId)
                .attendanceDao
                .findDocument((input as Document?)?.id ?: 0L)

        // Always succeeds with null data, whatever the input.
        override fun toResult(input: Any?): Result2<Any?> = Result2.success(data = null)

        // A StateHolder yields its data only when that data is a Document, and null otherwise
        // through the safe cast. An ErrorResponse passes its error through, and any other response
        // gets a message built from operationName.
        override fun onResult(response: ApiResponse): DetentionResult {
            return when (response) {
                is StateHolder -> {
                    DetentionResult(response.data as? Document)
                }

                is ErrorResponse -> {
                    DetentionResult(null).apply {
                        setError(response.error)
                    }
                }

                else -> {
                    DetentionResult(null).apply {
                        setError(ErrorMapper.toMessage(operationName))
                    }
                }
            }
        }

        // An error gives an error result with null data. A null value skips the store and gives a
        // success with null data.
        override fun convertResult(result: Any?): Result2<Document?> {
            val item = result as DetentionResult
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
                (item.value as Document?)
                    ?.let { fetched ->
                        fetched.cachedAt = nowMillis
                        // The existing row is looked up before the insert so that its list
                        // position is still readable.
                        val document = attendanceDao.findDocument(fetched.id)
                        if (document != null) {
                            // Keeps the position assigned by the list load, so storing a single
                            // fetched document does not lose its place in the paged list.
                            fetched.indexInResponse = document.indexInResponse
                        }
                        attendanceDao.insert(fetched)
                        // The row is re-read after the insert, so the caller gets what the table
                        // now holds rather than the parsed object.
                        attendanceDao.findDocument(fetched.id)
                    }.let { Result2.success(ErrorMapper.create(operation), it) }
            }
        }
    }

    /**
     * Fetches one document by id through CachedFetch, with loadFromDb supplying the stored copy
     * and prefKey holding this document's last fetch time.
     */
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
        override val router: RemoteSource =
            LinkedDocumentRequest(
                server = requestData.server,
                backgroundActivity = refresh,
                documentId = documentId,
            )

        override val parser = LinkedDocumentResponseMapper()

        override fun loadFromDb() =
            repository
                .app
                .getDatabaseFor(dataAccessId)
                .attendanceDao
                .findDocument(documentId)

        override fun onResult(response: ApiResponse): DetentionResult {
            return when (response) {
                is StateHolder -> {
                    DetentionResult(response.data as? Document)
                }

                is ErrorResponse -> {
                    DetentionResult(null).apply {
                        setError(response.error)
                    }
                }

                else -> {
                    DetentionResult(null).apply {
                        setError(ErrorMapper.toMessage(operationName))
                    }
                }
            }
        }

        /**
         * Stores the fetched document in the same way as the seen update and also records when the
         * fetch happened.
         */
        override fun convertResult(result: Any?): Result2<Document?> {
            val item = result as DetentionResult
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
                (item.value as Document?)
                    ?.let { fetched ->
                        fetched.cachedAt = nowMillis
                        val document = attendanceDao.findDocument(fetched.id)
                        if (document != null) {
                            fetched.indexInResponse = document.indexInResponse
                        }
                        attendanceDao.insert(fetched)
                        attendanceDao.findDocument(fetched.id)
                    }.also {
                        // The time is written only when a row came back from the table. A failed
                        // or empty fetch therefore leaves the old stamp, and a reload stays due.
                        if (prefKey != null && it != null && preferences != null) {
                            preferences.edit {
                                putLong(prefKey, nowMillis)
                            }
                        }
                    }.let { Result2.success(ErrorMapper.create(operation), it) }
            }
        }
    }

    /**
     * Drives the paged document list through a RemoteMediator. Room rows from pagingSource are
     * shown, and loadNextPage fetches and appends 25 documents at a time.
     */
    @OptIn(ExperimentalPagingApi::class)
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
    ) : PagedFetchTask<ItemList, Document>(
            app,
            user,
            account,
            prefKey,
            forceFetch,
            25,
            scope,
        ) {
        override val operationName get() = "documents_repository_load"
        /**
         * The first request starts at offset 0. Only parent users send a studentId, equal to
         * dataAccessId, and every other user type sends null.
         */
        override val request: JalreLiaPageRequest =
            JalreLiaPageRequest(
                server = requestData.server,
                backgroundActivity = refresh,
                studentId = if (requestData.user.reducedType == UserType.PARENT) dataAccessId else null,
                offset = 0,
                limit = 25,
            )
        override val responseHandler = JalreLiaResponseMapper()

        /**
         * Paging reads the whole table's pager for the dataAccessId database, so the list shows
         * every stored row in whatever order that query defines.
         */
        @Suppress("UNCHECKED_CAST")
        override fun pagingSource() =
            repository
                .app
                .getDatabaseFor(dataAccessId)
                .attendanceDao
                .pager as PagingSource<Int, Document>

        // Reloads when the stored fetch time under prefKey is more than four hours old.
        override fun shouldReloadData(dbData: PagingState<Int, Document>, lastSuccessfulThen: Long) =
            lastSuccessfulThen < System.currentTimeMillis() - 4 * 60 * 60 * 1000L

        @OptIn(ExperimentalPagingApi::class)
        override fun loadNextPage(): RemoteMediator.MediatorResult {
            // The stored row count serves as the next offset. With 50 rows stored, the next
            // request asks for offset 50, limit 25.
            val nextPage =
                repository
                    .app
                    .getDatabaseFor(dataAccessId)
                    .attendanceDao
                    .count()
            val nextRequestParams = request.withOffset(nextPage.toInt())
            val fetched = fetch(nextRequestParams)
            val error = fetched.error
            // This success code can arrive in the error field, so it alone is not treated as a
            // failure.
            if (error != null && error != "ASYNC/$operationName/ok") {
                return RemoteMediator.MediatorResult.Error(IllegalStateException(error))
            }
            val page = parse(fetched) as ItemList
            // A later page keeps the rows stored before it.
            page.isFirstPage = false
            // Persists the page inside a transaction before the result code is checked, so rows
            // are written even when the code that follows is not the success code.
            val result = convertToResult(page)
            return if (result.resultCode == "ASYNC/$operationName/ok") {
                // An empty page is the end of the list.
                RemoteMediator.MediatorResult.Success(page.items.isEmpty())
            } else {
                // A null result code falls back to the fetch error, which may itself be null.
                RemoteMediator.MediatorResult.Error(IllegalStateException(result.resultCode ?: error))
            }
        }

        /**
         * Items that are not Document instances are dropped, so the page can hold fewer items than
         * the server sent.
         */
        override fun convertResponse(response: ApiResponse): ItemList {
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

        override fun convertToResult(items: ItemList): Result2<Any?> = persistDocuments(items)

        /**
         * Writes the page to the dataAccessId database and returns the page's documents. An error
         * on the page short-circuits with no writes and no timestamp.
         */
        private fun persistDocuments(item: ItemList): Result2<List<Document>> {
            val database =
                repository
                    .app
                    .background
                    .getDatabase(dataAccessId)
            val attendanceDao = database.attendanceDao
            val preferences = PreferencesHelper.getSharedPreferences(repository.app.background)
            val logger = DetentionListLogger()
            val operation = operationName
            val error = item.error
            val nowMillis = System.currentTimeMillis()
            return if (error != null) {
                Result2.error(error, null)
            } else {
                // Clearing and inserting run in one transaction, so a failure partway through
                // leaves the previous rows in place.
                database
                    .runInTransaction(
                        ApplyPageUpdates(
                            item = item,
                            doc = attendanceDao,
                            currentTimeMillis = nowMillis,
                        ),
                    ).also {
                        // The fetch time is stamped even for an empty page, because the stamp
                        // depends only on the transaction finishing.
                        if (prefKey != null && preferences != null) {
                            preferences.edit {
                                putLong(prefKey, nowMillis)
                            }
                        }
                    }.let { Result2.success(ErrorMapper.create(operation), item.items.filterIsInstance<Document>()) }
            }
        }

        /**
         * Appends one page of documents to the table and numbers them after the rows already
         * there.
         */
        private class ApplyPageUpdates(
            private val item: ItemList,
            private val doc: DocumentDao,
            private val currentTimeMillis: Long,
        ) : Callable<Unit> {
            override fun call() {
                // A first page clears the whole table, so an empty first page leaves the cached
                // list empty too.
                if (item.isFirstPage) {
                    doc.clear()
                }
                // Counted after any clear, so a first page always starts numbering at 1.
                val lastIndex = doc.count()
                // With 25 rows stored, a later page of three documents gets positions 26, 27 and
                // 28. A first page of three gets 1, 2 and 3.
                val index = 1L + lastIndex
                // Positions follow the response order, skipped entries included
                item.items.filterIsInstance<Document>().forEachIndexed { position, document ->
                    val correspondable: Correspondable = document
                    // Entries with id 0 are not stored, yet their position is still used up, which
                    // leaves a gap in the numbering.
                    if (correspondable.id != 0L) {
                        correspondable.cachedAt = currentTimeMillis
                        (correspondable as Pagable).indexInResponse = position + index
                        doc.insert(document)
                    }
                }
            }
        }
    }
}
