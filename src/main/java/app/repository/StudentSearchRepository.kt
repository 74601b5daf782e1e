/*
 * Loads the students for one user id through a network-bound load. It reads a local table, fetches
 * from the server when the cache is stale, and writes the results back. loadStudents builds one
 * StudentSearchResource per call, stamped with the call time, and returns its LiveData. Staleness
 * comes from a per-uid timestamp in shared preferences, which saveStudents updates after inserting
 * the fetched rows. convertResponse first turns the server response into a
 * SchoolSearchStudentsResult that carries either students or an error message.
 */
package app.repository

import android.accounts.Account
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model2.SortedPageParams
import app.homework.JsonParser
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.requests.AttendanceRegisterRequest
import search.results.SchoolSearchStudentsResult
import schoolsearch.SchoolSearchParser
import schoolsearch.SchoolSearchRepository
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import app.web.request.RemoteSource

class StudentSearchRepository(app: AppEnvironment) : BaseRepository(app), SchoolSearchRepository {
    override fun loadStudents(uid: Long, user: User, account: Account, server: Server, archived: Boolean, withGroup: Boolean, forceRefresh: Boolean): LiveData<RepositoryResult<Collection<SchoolSearchStudent>>> = StudentSearchResource(server, archived, user, account, uid, System.currentTimeMillis(), forceRefresh, withGroup, app).asLiveData()

    private inner class StudentSearchResource(server: Server, archived: Boolean, user: User, account: Account, private val uid: Long, private val updateMillis: Long, private val forceRefresh: Boolean, private val withGroup: Boolean, app: AppEnvironment) : NetworkBoundLoad<Collection<SchoolSearchStudent>, SchoolSearchStudentsResult?>(app, user, account) {
        private val requester = AttendanceRegisterRequest(server, archived)
        private val responseParser = SchoolSearchParser()
        // The cached items are never examined; only the stored timestamp and forceRefresh decide.
        override fun shouldFetch(data: Collection<SchoolSearchStudent>?): Boolean = isCacheStale(
            data as List<SchoolSearchStudent>?
        )

        override fun getRouter(): RemoteSource = requester
        override fun getApiService(): JsonParser = responseParser

        // The item must be non-null here; a null one throws.
        override fun processResponse(item: SchoolSearchStudentsResult?): RepositoryResult<Any?> = saveStudents(item!!)

        override fun loadFromStore(): LiveData<Collection<SchoolSearchStudent>> {
            val liveData = MutableLiveData<Collection<SchoolSearchStudent>>()
            val studentDao = app.getDatabaseFor(uid).lookupDao
            val query = SortedPageParams()
            query.limit = 200
            // Reads at most 200 rows synchronously, so the returned LiveData already holds them.
            // With withGroup, only students whose regGroupId is non-zero are kept.
            liveData.value = studentDao.queryAll(null, query).map { it as SchoolSearchStudent }.let {
                if (withGroup) it.filter { it.regGroupId != 0L } else it
            }
            return liveData
        }

        private val loadTag: String get() = "school_search_students_repository_load"
        override fun getCacheKey(): String = loadTag
        override fun onFetchFailed() {
        }

        // Items in an ItemHolder that are not SchoolSearchStudent are dropped. Any other response
        // yields an empty list with error set, which saveStudents turns into an error result.
        override fun convertResponse(response: ApiResponse): SchoolSearchStudentsResult = when (response) {
            is ItemHolder -> SchoolSearchStudentsResult(response.items.mapNotNull { it as? SchoolSearchStudent }.toMutableList())
            is ErrorResponse -> SchoolSearchStudentsResult(mutableListOf<SchoolSearchStudent>()).apply { error = response.message }
            else -> SchoolSearchStudentsResult(mutableListOf<SchoolSearchStudent>()).apply {
                error = "ASYNC/$loadTag/invalidResponseJson"
            }
        }

        private fun isCacheStale(items: List<SchoolSearchStudent>?): Boolean {
            val studentsLastUpdated = app.background.preferences.getLong("app.satchel.schoolSearchStudentsUpdatedMillis__$uid", 0L)
            // 60 * 1000 * 20 * 60 is 72,000,000 ms, or twenty hours. A uid that was never saved
            // reads 0, which is below any such cutoff, so its first load fetches.
            val lastUpdatedWindowMillis = System.currentTimeMillis() - (60 * 1000 * 20 * 60)
            return studentsLastUpdated < lastUpdatedWindowMillis || forceRefresh
        }

        private fun saveStudents(item: SchoolSearchStudentsResult): RepositoryResult<Any?> = if (item.error == null) {
            val validItems = (item.schoolSearchStudents as List<SchoolSearchStudent>).filter { it.id != 0L }
            val studentDao = app.getDatabaseFor(uid).lookupDao
            val updatedMillisId = "app.satchel.schoolSearchStudentsUpdatedMillis__$uid"
            validItems.forEach {
                // Every saved row is stamped with the time loadStudents was called, not the time
                // the response arrived, and rows with id 0 are skipped.
                it.cachedAt = updateMillis
                studentDao.insert(it)
            }
            // This is written after the inserts, so the timestamp advances only once the rows are
            // in the table.
            app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit { putLong(updatedMillisId, updateMillis) }
            // The success result carries the full list, including the id 0 rows that were not
            // saved.
            RepositoryResult.FACTORY.success("ASYNC/$loadTag/ok", (item.schoolSearchStudents as List<SchoolSearchStudent>))
        } else {
            RepositoryResult.FACTORY.error(item.error!!, null)
        }
    }
}
