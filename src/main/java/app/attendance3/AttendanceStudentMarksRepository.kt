/*
 * Loads a student's attendance marks through NetworkBoundLoad: queryByIds builds a
 * StudentMarksLoader, which reads the database via loadFromDb, uses isCacheStale to decide whether
 * to fetch, and turns the response into AttendanceStudentMarksData. On success it writes the data
 * with writeMarksToDb and records the fetch time in shared preferences. The loader calls back into
 * the repository for both reads and writes, so both go to the per-student database from
 * app.getDatabaseFor. One timestamp, taken when the query starts, goes on every saved row and
 * becomes the stored update time.
 */
package app.attendance3

import android.accounts.Account
import android.content.Context

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.attendance2.AttendanceStudentMarksData
import android.AppEnvironment
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.KeyedStore
import app.model2.SortedPageParams
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.web.request.RemoteSource

import attendance.api.AttendanceStudentRequest
import attendance.response.StudentAttendanceParser

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class AttendanceStudentMarksRepository(app: AppEnvironment) : BaseRepository(app),
    IdSetSource {

    override fun queryByIds(
        id: Long, user: User, account: Account,
        server: Server, v1App: Boolean, loadTypes: Set<*>, refresh: Boolean
    ): LiveData<*> {
        val timestamp = System.currentTimeMillis()

        return StudentMarksLoader(
            server,
            v1App,
            id,
            user,
            account,
            this,
            timestamp,
            refresh,
            loadTypes,
            app
        ).asLiveData()
    }

    /**
     * Each instance serves one query: studentId picks the database and the preference key, and
     * typeSet goes unchanged to loadFromDb.
     */
    class StudentMarksLoader constructor(
        server: Server,
        useV1Api: Boolean,
        private val studentId: Long,
        user: User,
        account: Account,
        private val repository: AttendanceStudentMarksRepository,
        private val timestamp: Long,
        private val forceRefresh: Boolean,
        private val typeSet: Set<*>,
        app: AppEnvironment
    ) : NetworkBoundLoad<AttendanceStudentMarksAggregate, AttendanceStudentMarksData>(
        app,
        user,
        account
    ) {

        private val localSource: RemoteSource = AttendanceStudentRequest(
            server,
            useV1Api,
            studentId
        )
        private val converter: JsonParser = StudentAttendanceParser()
        private val loadTag = "attendance_student_marks_repository_load"

        /**
         * Reads the database synchronously and uses setValue, which LiveData allows only on the
         * main thread.
         */
        override fun loadFromStore(): LiveData<AttendanceStudentMarksAggregate> {
            val liveData = MutableLiveData<AttendanceStudentMarksAggregate>()
            val result = repository.loadFromDb(studentId, typeSet)
            liveData.value = result
            return liveData
        }

        override fun shouldFetch(data: AttendanceStudentMarksAggregate?): Boolean {
            return isCacheStale(data)
        }

        /**
         * A KeyedStore holds lists under class names. filterIsInstance drops elements of any other
         * type, and a missing list becomes empty. Any other response gives empty lists with error
         * set, for example ASYNC/attendance_student_marks_repository_load/invalidResponseJson, and
         * processItem turns that into an error result.
         */
        override fun convertResponse(response: ApiResponse): AttendanceStudentMarksData {
            return when (response) {
                is KeyedStore -> {
                    val marks = response
                        .getList(AttendanceStudentMark::class.java.name)
                        ?.filterIsInstance<AttendanceStudentMark>() ?: emptyList()
                    val accounts = response
                        .getList(AttendanceMark::class.java.name)
                        ?.filterIsInstance<AttendanceMark>() ?: emptyList()
                    AttendanceStudentMarksData(marks, accounts)
                }
                is ErrorResponse -> AttendanceStudentMarksData(emptyList(), emptyList()).apply {
                    error = response.error
                }
                else -> AttendanceStudentMarksData(emptyList(), emptyList()).apply {
                    error = "ASYNC/${getCacheKey()}/invalidResponseJson"
                }
            }
        }

        override fun processResponse(item: AttendanceStudentMarksData): RepositoryResult<AttendanceStudentMarksAggregate> {
            return processItem(item)
        }

        /**
         * Writes all rows in one transaction, then stores timestamp under a key ending in the
         * student id, for example ...UpdatedMillis__42 for student 42.
         */
        private fun saveResult(data: AttendanceStudentMarksData) {
            repository.app.getDatabaseFor(studentId).runInTransaction {
                repository.writeMarksToDb(studentId, data, timestamp)
            }

            repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                ?.apply {
                    edit {
                        putLong("app.satchel.attendanceStudentMarksUpdatedMillis__$studentId", timestamp)
                    }
                }
        }

        override fun getRouter(): RemoteSource {
            return localSource
        }

        override fun getCacheKey(): String {
            return loadTag
        }

        override fun getApiService(): JsonParser {
            return converter
        }

        override fun onFetchFailed() {
        }


        /**
         * An error returns before saveResult, so a failed fetch leaves the database and update
         * time untouched and gives null data. On success the aggregate holds the fetched lists as
         * received, not the date-filtered, masked and sorted view from loadFromDb.
         */
        private fun processItem(data: AttendanceStudentMarksData): RepositoryResult<AttendanceStudentMarksAggregate> {
            return when {
                data.error != null -> {
                    RepositoryResult.error(resultCode = data.error, data = null)
                }
                else -> {
                    saveResult(data)
                    RepositoryResult.success(
                        resultCode = "ASYNC/${getCacheKey()}/ok", data = AttendanceStudentMarksAggregate(
                            data.attendanceStudentMarks,
                            data.attendanceMarks
                        )
                    )
                }
            }
        }

        /**
         * Returns true if the cache needs updating.
         */

        private fun isCacheStale(data: AttendanceStudentMarksAggregate?): Boolean {
            // stale once the last update is more than four hours old
            val outdated =
                (repository.app.background.preferences.getLong(
                    "app.satchel.attendanceStudentMarksUpdatedMillis__$studentId", 0)
                        < System.currentTimeMillis() - 14400000L)

            // A missing key reads as 0, which is older than the cutoff, so a student never fetched
            // is stale. With an update at 10:00, a call at 13:59 uses the cache and one at 14:01
            // fetches. forceRefresh fetches even when the cache is fresh.
            return outdated || forceRefresh
        }

    }

    /**
     * Runs inside saveResult's transaction. userDao is cleared first, so it keeps only the latest
     * fetch. accountDao is not cleared, so new rows are added to the existing ones, and entries
     * with id 0 are skipped.
     */
    private fun writeMarksToDb(studentId: Long, data: AttendanceStudentMarksData, timestamp: Long) {
        with(app.getDatabaseFor(studentId)) {
            with(userDao) {
                clear()
                data.attendanceStudentMarks.forEach {
                    it.cachedAt = timestamp
                    insert(it)
                }
            }

            with(accountDao) {
                data.attendanceMarks.forEach {
                    if (it.id != 0.toLong()) {
                        it.cachedAt = timestamp
                        insert(it)
                    }
                }
            }
        }

    }

    /**
     * @param userId the id of the student whose marks are read
     * @param typeSet the mark types whose marks are shown
     */

    private fun loadFromDb(userId: Long, typeSet: Iterable<*>): AttendanceStudentMarksAggregate {
        // Both queries share one SortedPageParams with limit 200, so each list is capped before
        // the date filter runs. Inside the nested with blocks, the unqualified queryAll resolves
        // to accountDao, the innermost receiver.
        with(app.getDatabaseFor(userId)) {
            with(userDao) {
                with(accountDao) {
                    val request = SortedPageParams()
                    request.limit = 200

                    // keep only today's marks
                    val current = Calendar.getInstance()

                    val studentMarks = userDao.queryAll(null, request).filterIsInstance<AttendanceStudentMark>()
                        .filter {
                            // Compares fields in the device's default time zone, so a mark stamped
                            // 23:30 Monday is kept only while the device date is Monday.
                            val markDay = Calendar.getInstance().apply {
                                timeInMillis = it.dayInMillis
                            }

                            (current[YEAR] == markDay[YEAR] && current[MONTH] == markDay[MONTH] && current[DAY_OF_MONTH] == markDay[DAY_OF_MONTH])
                        }
                        .map {
                            // blank out the mark of any type that isn't in the requested set
                            if (!typeSet.contains(it.type)) {
                                // Changes only the loaded object; this code writes nothing back to
                                // the database.
                                it.mark = "-"
                            }

                            it
                        }
                        .sortedWith(StudentMarkComparator())


                    // StudentMarkComparator orders by session key, then by period time when either
                    // mark is a lesson.
                    return AttendanceStudentMarksAggregate(
                        studentMarks,
                        queryAll(null, request).filterIsInstance<AttendanceMark>()
                    )
                }

            }
        }
    }


}
