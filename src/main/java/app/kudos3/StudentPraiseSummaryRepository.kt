/*
 * Loads student praise summaries from the per-user timetable DAO, either as a list of ids or as
 * one id, each as LiveData. Each fetch reads the local store and refetches once its saved
 * timestamp is older than four hours or a refresh is forced. On success it stores the summaries
 * that have a nonzero id, stamps them with the request time, and records that time under a key
 * built from the ids. Both fetch classes use the same operation name and the same key prefix, so a
 * single fetch for id 42 and a list fetch for exactly [42] share one timestamp. Both are typed
 * Any? and cast inside processResponse.
 */
package app.kudos3

import android.content.Context
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.kudos2.GetStudentPraiseSummaries
import app.kudos2.GetStudentPraiseSummary
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.StateHolder
import app.model2.SortedPageParams
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.student.StudentPraiseSummaryListParser
import app.student.StudentPraiseSummaryParser
import kudos.StudentPraiseSummaries
import kudos.StudentPraiseSummaryItem
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import java.util.ArrayList

internal class StudentPraiseSummaryRepository(
    app: AppEnvironment
) : BaseRepository(app), ReminderQueries {

    override fun observeSubset(
        userId: Long,
        meta: User,
        account: Account,
        server: Server,
        decodeResponse: Boolean,
        studentPraiseSummaryIds: List<Long>,
        forced: Boolean
    ) = LoadPraiseSummariesFetch(
        server = server,
        decodeResponse = decodeResponse,
        studentPraiseSummaryIds = studentPraiseSummaryIds,
        meta = meta,
        account = account,
        repository = this,
        userId = userId,
        now = System.currentTimeMillis(),
        idsKey = StringBuffer().apply {
            // With ids [4, 9] the key is "4_9". An empty list gives an empty key, and a reordered
            // list gives a different key with its own timestamp.
            studentPraiseSummaryIds.forEachIndexed { index, id ->
                if (index > 0) {
                    append('_')
                }
                append(id)
            }
        },
        forceRefresh = forced,
        app = app
    ).asLiveData()

    /**
     * The key is just the id in decimal, so 42 gives "42".
     */
    override fun observeRecent(
        userId: Long,
        meta: User,
        account: Account,
        server: Server,
        decodeResponse: Boolean,
        studentPraiseSummaryId: Long,
        forced: Boolean
    ) = LoadPraiseSummaryFetch(
        server = server,
        decodeResponse = decodeResponse,
        studentPraiseSummaryId = studentPraiseSummaryId,
        meta = meta,
        account = account,
        repository = this,
        userId = userId,
        now = System.currentTimeMillis(),
        idKey = "$studentPraiseSummaryId",
        forceRefresh = forced,
        app = app
    ).asLiveData()

    /**
     * The generic types are Any?, so the compiler does not check what reaches processResponse. It
     * casts its input to StudentPraiseSummaries and would throw a ClassCastException if handed
     * anything else.
     */
    internal class LoadPraiseSummariesFetch(
        private val server: Server,
        private val decodeResponse: Boolean,
        private val studentPraiseSummaryIds: List<Long>,
        meta: User,
        account: Account,
        private val repository: StudentPraiseSummaryRepository,
        private val userId: Long,
        private val now: Long,
        private val idsKey: StringBuffer,
        private val forceRefresh: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Any?, Any?>(
        app,
        meta,
        account
    ) {

        private val operationName = "student_praise_summaries_repository_load"

        // The same key is returned by LoadPraiseSummaryFetch, because both classes use one
        // operation name.
        override fun getCacheKey() = operationName

        override fun getRouter() = GetStudentPraiseSummaries(
            server,
            decodeResponse,
            studentPraiseSummaryIds
        )

        override fun getApiService() = StudentPraiseSummaryListParser()

        // Non-summary items in an ItemHolder are dropped without an error. An ErrorResponse or any
        // other response type gives an empty list that carries an error, so processResponse
        // returns an error result.
        override fun convertResponse(response: ApiResponse) =
            if (response is ItemHolder)
                StudentPraiseSummaries(response.items.filterIsInstance(StudentPraiseSummary::class.java))
            else if (response is ErrorResponse)
                StudentPraiseSummaries(emptyList<StudentPraiseSummary>()).apply { setError(response.getErrorMessage()) }
            else
                StudentPraiseSummaries(emptyList<StudentPraiseSummary>()).apply { setError("ASYNC/$operationName/invalidResponseJson") }

        // The success data and the error data are typed differently, but the declared Any? return
        // type accepts both.
        override fun processResponse(item: Any?): RepositoryResult<Any?> {
            val response = item as StudentPraiseSummaries
            val error = response.getError()
            return if (error == null) {
                val userId = userId
                val studentPraiseSummaries = response.getStudentPraiseSummaries()
                val now = now
                // Summaries with id 0 are skipped in the store but still come back in the success
                // data. Each stored row gets the request time as cachedAt.
                repository.getApp().getDatabaseFor(userId).runInTransaction {
                    val studentPraiseSummaryDao = repository.getApp().getDatabaseFor(userId).getTimetableDao()
                    studentPraiseSummaries.forEach { studentPraiseSummary ->
                        if (studentPraiseSummary.id != 0L) {
                            studentPraiseSummary.cachedAt = now
                            studentPraiseSummaryDao.insert(studentPraiseSummary)
                        }
                    }
                    null
                }
                // Only a successful fetch writes the timestamp, so after an error the next
                // shouldFetch call still finds the data stale.
                val prefs = repository.getApp().getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                if (prefs != null) {
                    prefs.edit()
                        .putLong("app.smhw.classGroupStudentsPraiseSummariesUpdatedMillis_$idsKey", now)
                        .apply()
                }
                RepositoryResult.success(
                    resultCode = "ASYNC/$operationName/ok",
                    data = response.getStudentPraiseSummaries()
                )
            } else
                RepositoryResult.error<List<StudentPraiseSummary>?>(
                    resultCode = error,
                    data = null
                )
        }

        /**
         * Loads the cached summaries with the requested ids from the local store.
         */
        override fun loadFromStore(): LiveData<List<StudentPraiseSummary>?> {
            // The result follows the order of studentPraiseSummaryIds. Ids with no cached row are
            // left out, and an id listed twice appears twice.
            val liveData = MutableLiveData<List<StudentPraiseSummary>?>()
            val userId = userId
            val studentPraiseSummaryDao = repository.getApp().getDatabaseFor(userId).getTimetableDao()
            val pageParams = SortedPageParams()
            // Each requested id is looked up directly. The page params set here are not used by
            // these lookups.
            pageParams.limit = 200
            val filteredPraise = ArrayList<StudentPraiseSummary>()
            for (id in studentPraiseSummaryIds) {
                val praise: StudentPraiseSummary? = studentPraiseSummaryDao.findPraiseSummary(id)
                if (praise != null) {
                    filteredPraise.add(praise)
                }
            }

            liveData.setValue(filteredPraise)
            return liveData
        }

        override fun onFetchFailed() {
        }

        // The cached data passed in is ignored. A key that was never written reads as 0, which
        // always counts as stale.
        override fun shouldFetch(data: Any?): Boolean {
            val lastUpdated = repository.getApp().background.preferences.getLong("app.smhw.classGroupStudentsPraiseSummariesUpdatedMillis_$idsKey", 0L)
            // cached data counts as stale after four hours
            val stale = lastUpdated < System.currentTimeMillis() - 14400000L
            return stale || forceRefresh
        }
    }

    /**
     * Fetches a single summary and keeps its refresh timestamp under idKey, alongside the list
     * fetch's keys.
     */
    internal class LoadPraiseSummaryFetch(
        private val server: Server,
        private val decodeResponse: Boolean,
        private val studentPraiseSummaryId: Long,
        meta: User,
        account: Account,
        private val repository: StudentPraiseSummaryRepository,
        private val userId: Long,
        private val now: Long,
        private val idKey: String,
        private val forceRefresh: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Any?, Any?>(
        app,
        meta,
        account
    ) {

        private val operationName = "student_praise_summaries_repository_load"

        override fun getCacheKey() = operationName

        override fun getRouter() = GetStudentPraiseSummary(
            server,
            decodeResponse,
            studentPraiseSummaryId
        )

        override fun getApiService() = StudentPraiseSummaryParser()

        /**
         * A StateHolder whose item is not a StudentPraiseSummary yields a null summary with no
         * error, so processResponse treats it as success.
         */
        override fun convertResponse(response: ApiResponse) =
            if (response is StateHolder)
                StudentPraiseSummaryItem(response.item as? StudentPraiseSummary)
            else if (response is ErrorResponse)
                StudentPraiseSummaryItem(null).apply { setError(response.getErrorMessage()) }
            else
                StudentPraiseSummaryItem(null).apply { setError("ASYNC/$operationName/invalidResponseJson") }

        /**
         * Casts its input to StudentPraiseSummaryItem, and any other type throws a
         * ClassCastException.
         */
        override fun processResponse(item: Any?): RepositoryResult<Any?> {
            val response = item as StudentPraiseSummaryItem
            val error = response.getError()
            return if (error == null) {
                val userId = userId
                val studentPraiseSummary = response.getSummary()
                val now = now
                repository.getApp().getDatabaseFor(userId).runInTransaction {
                    val studentPraiseSummaryDao = repository.getApp().getDatabaseFor(userId).getTimetableDao()
                    // A null summary or one with id 0 is not stored. The timestamp below is still
                    // written and success is returned with null data, so within the next four
                    // hours no refetch happens unless it is forced.
                    if (studentPraiseSummary != null && studentPraiseSummary.id != 0L) {
                        studentPraiseSummary.cachedAt = now
                        studentPraiseSummaryDao.insert(studentPraiseSummary)
                    }
                    null
                }
                val prefs = repository.getApp().getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                if (prefs != null) {
                    prefs.edit()
                        .putLong("app.smhw.classGroupStudentsPraiseSummariesUpdatedMillis_$idKey", now)
                        .apply()
                }
                RepositoryResult.success(
                    resultCode = "ASYNC/$operationName/ok",
                    data = response.getSummary()
                )
            } else
                RepositoryResult.error<StudentPraiseSummary?>(
                    resultCode = error,
                    data = null
                )
        }

        /**
         * Loads the cached summary with the requested id from the local store.
         */
        override fun loadFromStore(): LiveData<StudentPraiseSummary?> {
            // Yields null when no row with that id is cached, and shouldFetch gives the same
            // answer either way.
            val liveData = MutableLiveData<StudentPraiseSummary?>()
            val userId = userId
            val studentPraiseSummaryDao = repository.getApp().getDatabaseFor(userId).getTimetableDao()
            val pageParams = SortedPageParams()
            pageParams.limit = 200
            liveData.setValue(
                studentPraiseSummaryDao.findPraiseSummary(studentPraiseSummaryId)
            )
            return liveData
        }

        override fun onFetchFailed() {
        }

        /**
         * Reads the timestamp written under idKey, which is also the key used by a list fetch for
         * that single id. A fresh list fetch of [42] therefore keeps this fetch for 42 from
         * refetching, and the reverse holds too.
         */
        override fun shouldFetch(data: Any?): Boolean {
            val lastUpdated = repository.getApp().background.preferences.getLong("app.smhw.classGroupStudentsPraiseSummariesUpdatedMillis_$idKey", 0L)
            // cached data counts as stale after four hours
            val stale = lastUpdated < System.currentTimeMillis() - 14400000L
            return stale || forceRefresh
        }
    }

}
