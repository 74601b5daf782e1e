/*
 * Serves a student's praise entries as LiveData, either as a paged list filtered by mode or as a
 * single record. Each form uses a NetworkBoundLoad subclass that checks a stored timestamp to
 * decide whether to refresh from the network. The paged loader reads pages from the per-user
 * database. When paging reaches the last stored item, it requests the next 50-entry page starting
 * at that item's stored index and writes the results with continuing indexes. Rows written by
 * either loader get the loader's creation time as cachedAt, and that time is saved under a
 * preference key built from the student id. Error responses become error results and leave the
 * database and timestamp unchanged.
 */
package app.kudos3

import android.content.Context
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.homework.JsonParser
import app.kudos2.GetStudentPraise
import app.kudos2.GetStudentPraises
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.StateHolder
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.student.StudentPraiseListParser
import app.student.StudentPraiseParser
import app.web.request.RemoteSource
import android.AppEnvironment
import java.util.Collections
import kudos.StudentPraiseItem
import kudos.StudentPraises
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * Builds a fresh loader on every call and keeps no state itself, so each returned LiveData runs
 * its own freshness check.
 */
class StudentPraiseRepository(app: AppEnvironment) : BaseRepository(app), ItemQueries {

    override fun getFilteredItems(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        isLocal: Boolean,
        studentId: Long,
        factoryType: FilterMode,
        forceFetch: Boolean,
    ): LiveData<*> {
        // Taken once here, so every row this loader writes, including pages fetched later on
        // scroll, gets the same cachedAt, and the same value is saved as the last-update time.
        val timestamp = System.currentTimeMillis()
        return PagedPraiseLoader(
            server, isLocal, studentId, user, account,
            userId, factoryType, timestamp, forceFetch,
            app,
        ).asLiveData()
    }

    override fun getCount(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        isLocal: Boolean,
        studentId: Long,
        forceFetch: Boolean,
    ): LiveData<*> {
        val timestamp = System.currentTimeMillis()
        // Long.toString gives the same digits as the "$studentId" template in PagedPraiseLoader,
        // so both loaders share one timestamp key per student and a refresh by either holds off
        // the other.
        return PraiseLoader(
            server, isLocal, studentId, user, account,
            userId, timestamp, studentId.toString(), forceFetch,
            app,
        ).asLiveData()
    }

    private inner class PagedPraiseLoader(
        private val server: Server,
        private val isLocal: Boolean,
        private val studentId: Long,

        user: User,
        account: Account,

        private val userId: Long,
        private val factoryType: FilterMode,
        private val timestamp: Long,
        private val forceFetch: Boolean,

        app: AppEnvironment,
    ) : NetworkBoundLoad<PagedList<StudentPraise>, StudentPraises>(app, user, account) {

        override fun getRouter() = dataSource
        /**
         * Covers only the first page, from index 0 with 50 items; later pages are requested in
         * postItem.
         */
        private val dataSource: RemoteSource = GetStudentPraises(server, isLocal, studentId, 0, 50)

        override fun getApiService() = policy
        private val policy: JsonParser = StudentPraiseListParser()

        override fun getCacheKey() = repositoryTag
        /**
         * Same value as PraiseLoader's key, and also part of the "ASYNC/.../ok" codes that
         * postItem and processResponse compare.
         */
        private val repositoryTag = "student_praises_repository_load"

        override fun loadFromStore(): LiveData<PagedList<StudentPraise>> {
            val praiseDao = app.getDatabaseFor(userId).praiseDao
            // The filter mode also selects the index field in postItem and the reset and count
            // calls in processResponse, so these switches must stay in step.
            with(when (factoryType) {
                FilterMode.ALL -> praiseDao.openPraiseCursor(studentId)
                FilterMode.POSITIVE -> praiseDao.openPraisePager(studentId)
                FilterMode.NEGATIVE -> praiseDao.openPraiseHandle(studentId)
            }) {

                // The page size of 50 matches the size asked of the network.
                @Suppress("UNCHECKED_CAST")
                return LivePagedListBuilder(this as DataSource.Factory<Int, StudentPraise>, 50)
                    .setBoundaryCallback(object : PagedList.BoundaryCallback<StudentPraise>() {
                        // Fires when paging reaches the last stored row, which starts the fetch of
                        // the next network page.
                        override fun onItemAtEndLoaded(itemAtEnd: StudentPraise) {
                            postItem(itemAtEnd)
                        }
                    }).build()
            }
        }

        override fun shouldFetch(data: PagedList<StudentPraise>?): Boolean {
            return with(app.background) {
                val timeStampKey = "app.smhw.studentPraisesUpdatedMillis_$studentId"
                val timeOfLastUpdate = preferences.getLong(timeStampKey, 0)
                // refresh at most every four hours
                val shouldUpdate = timeOfLastUpdate < System.currentTimeMillis() - 14400000L
                // An empty loaded list also forces a fetch, but a null list alone does not.
                shouldUpdate || forceFetch || data?.isEmpty() == true
            }
        }

        /**
         * Failures are not recorded, and the timestamp is only written on success, so the next
         * shouldFetch check still sees old data and tries again.
         */
        override fun onFetchFailed() {}

        private fun postItem(item: StudentPraise) {
            app.runOnUiThread {
                // The stored index of the last row becomes the start argument of the next request;
                // a row with index 50, for example, asks for the page from 50.
                val index = when (factoryType) {
                    FilterMode.ALL -> item.indexInAllResponse
                    FilterMode.POSITIVE -> item.indexInPositiveResponse
                    FilterMode.NEGATIVE -> item.indexInNegativeResponse
                }
                val process = createRequest(GetStudentPraises(server, isLocal, studentId, index, 50))
                // Counts as failed when no request was made or it carries an error other than this
                // loader's ok code.
                if (process == null || (process.error != null && process.error != "ASYNC/${getCacheKey()}/ok")) {
                    onFetchFailed()
                    return@runOnUiThread
                }

                app.runOnUiThread {
                    val parsed = parseWebResponse(process!!) as StudentPraises
                    // Set to false so processResponse skips the mode-specific DAO call made for
                    // visible results and only inserts this page's rows.
                    parsed.visible = false
                    if (processResponse(parsed).resultCode != "ASYNC/${getCacheKey()}/ok") {
                        onFetchFailed()
                    }
                }
            }
        }

        /**
         * Only StudentPraise entries of an ItemHolder are kept; any other response becomes an
         * empty list with an errorMessage, which processResponse turns into an error result.
         */
        override fun convertResponse(response: ApiResponse): StudentPraises {
            return when (response) {
                is ItemHolder -> StudentPraises(response.items.filterIsInstance<StudentPraise>())
                is ErrorResponse -> StudentPraises(Collections.emptyList()).apply { errorMessage = response.errorMessage }
                else -> StudentPraises(Collections.emptyList()).apply { errorMessage = "ASYNC/${getCacheKey()}/invalidResponseJson" }
            }
        }

        override fun processResponse(item: StudentPraises): RepositoryResult<StudentPraises> {
            val errorMessage = item.errorMessage
            if (errorMessage != null) {
                return RepositoryResult.error(errorMessage, null)
            }

            app.getDatabaseFor(userId).runInTransaction {
                with(app.getDatabaseFor(userId).praiseDao) {
                    if (item.visible) {
                        when (factoryType) {
                            FilterMode.ALL -> hidePraise(studentId)
                            FilterMode.POSITIVE -> clearPraise(studentId)
                            FilterMode.NEGATIVE -> markPraiseRead(studentId)
                        }
                    }
                    // New rows are numbered after those already counted for this mode: if the
                    // count query returns 50, offset is 51 and the items get 51, 52 and so on.
                    val offset = when (factoryType) {
                        FilterMode.ALL -> getPraiseCount(studentId)
                        FilterMode.POSITIVE -> getSummaryCount(studentId)
                        FilterMode.NEGATIVE -> getPraiseTotal(studentId)
                    } + 1

                    // The index follows the position in the response, so an item skipped for a
                    // zero id still uses up its number and leaves a gap; the list mapIndexed
                    // builds is discarded.
                    item.studentPraises.mapIndexed { i, it ->
                        if (it.id != 0L) {
                            it.cachedAt = timestamp
                            when (factoryType) {
                                FilterMode.ALL -> it.indexInAllResponse = i + offset
                                FilterMode.POSITIVE -> it.indexInPositiveResponse = i + offset
                                FilterMode.NEGATIVE -> it.indexInNegativeResponse = i + offset
                            }
                            insert(it)
                        }
                    }
                }
                null
            }

            // The saved time is the loader's creation timestamp, not the finish time, so a slow
            // fetch counts from when it began.
            app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                ?.edit()
                ?.putLong("app.smhw.studentPraisesUpdatedMillis_$studentId", timestamp)
                ?.apply()

            // Carries no data, only the ok code that postItem checks.
            return RepositoryResult.success("ASYNC/${getCacheKey()}/ok", null)
        }
    }

    private inner class PraiseLoader(
        server: Server,
        isLocal: Boolean,
        private val studentId: Long,

        user: User,
        account: Account,

        private val userId: Long,
        private val timestamp: Long,

        private val studentIdString: String,
        private val forceFetch: Boolean,

        app: AppEnvironment,
    ) : NetworkBoundLoad<StudentPraise, StudentPraiseItem>(app, user, account) {

        override fun getRouter() = dataSource
        /**
         * Fetches one record by student id, with no page offset.
         */
        private val dataSource: RemoteSource = GetStudentPraise(server, isLocal, studentId)

        override fun getApiService() = policy
        private val policy: JsonParser = StudentPraiseParser()

        override fun getCacheKey() = repositoryTag
        private val repositoryTag = "student_praises_repository_load"

        override fun loadFromStore(): LiveData<StudentPraise?> {
            val liveData = MutableLiveData<StudentPraise?>()
            // Reads the database once on the calling thread and posts that value; later changes to
            // the row never reach this LiveData.
            liveData.postValue(app.getDatabaseFor(userId).praiseDao.findStudentPraise(studentId))
            return liveData
        }

        override fun shouldFetch(data: StudentPraise?): Boolean {
            return with(app.background) {
                // Ignores the cached value, so a missing record alone does not trigger a fetch;
                // only age and forceFetch decide.
                val timeStampKey = "app.smhw.studentPraisesUpdatedMillis_$studentIdString"
                val timeOfLastUpdate = preferences.getLong(timeStampKey, 0)
                // refresh at most every four hours
                timeOfLastUpdate < System.currentTimeMillis() - 14400000L || forceFetch
            }
        }

        override fun onFetchFailed() {}

        override fun convertResponse(response: ApiResponse): StudentPraiseItem {
            // A StateHolder whose data is not a StudentPraise yields a null praise with no error,
            // which processResponse reports as success without data and without saving the
            // timestamp.
            return when (response) {
                is StateHolder -> StudentPraiseItem(response.data as? StudentPraise)
                is ErrorResponse -> StudentPraiseItem(null).apply { errorMessage = response.errorMessage }
                else -> StudentPraiseItem(null).apply { errorMessage = "ASYNC/${getCacheKey()}/invalidResponseJson" }
            }
        }

        override fun processResponse(item: StudentPraiseItem): RepositoryResult<StudentPraise?> {
            val errorMessage = item.errorMessage
            if (errorMessage != null) {
                return RepositoryResult.error(errorMessage, null)
            }

            val action = item.praise?.let {
                val praiseDao = app.getDatabaseFor(userId).praiseDao
                it.cachedAt = timestamp
                // Reads the row back with the value insert returned, so the result is what the
                // database stored, cachedAt included.
                praiseDao.findStudentPraise(praiseDao.insert(it))
            }

            // The timestamp is saved only when a row came back, so an empty result leaves the next
            // check free to fetch again.
            if (action != null) {
                with(app.background) {
                    val timeStampKey = "app.smhw.studentPraisesUpdatedMillis_$studentIdString"
                    getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE).also {
                        val editor = it?.edit()
                        editor?.putLong(timeStampKey, timestamp)
                        editor?.apply()
                    }
                }
                return RepositoryResult.success("ASYNC/${getCacheKey()}/ok", action)
            }

            return RepositoryResult.success<StudentPraise?>("ASYNC/${getCacheKey()}/ok", null)
        }
    }
}
