/*
 * Loads and creates student badges, with each operation handed back as LiveData. observeBadges
 * builds a LoadBadgesFetch. It reads cached badges from the per-user database and uses a saved
 * timestamp to decide whether to refetch. On a successful fetch it stores the parsed badges and
 * records the time. observeBadge builds a CreateBadgeFetch, which posts one badge and reads the
 * stored copy back from the database. Both fetch classes plug into their base classes by
 * overriding hooks for routing, parsing, response conversion and store access, and the base
 * classes decide the order in which those hooks run.
 */
package app.kudos3

import android.content.Context
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.kudos2.GetStudentBadges
import app.kudos2.PostStudentBadge
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.StateHolder
import app.model2.SortedPageParams
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.repository3.StoreBackedUpsertOperation
import app.student.StudentBadgeListParser
import app.student.StudentBadgeParser
import app.student.json.StudentBadgeItem
import app.student.json.StudentBadgeListHolder
import uk.co.pelrevan.android.db.entities.StudentBadge
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import java.util.ArrayList

internal class StudentBadgeRepository(
    app: AppEnvironment
) : BaseRepository(app), BadgeQueries {

    override fun observeBadges(
        userId: Long,
        meta: User,
        account: Account,
        server: Server,
        decodeResponse: Boolean,
        studentBadgeIds: List<Long>,
        forced: Boolean
    ) = LoadBadgesFetch(
        server = server,
        decodeResponse = decodeResponse,
        studentBadgeIds = studentBadgeIds,
        meta = meta,
        account = account,
        repository = this,
        userId = userId,
        now = System.currentTimeMillis(),
        idsKey = StringBuffer().apply {
            // The ids are joined with underscores, so [12, 7, 30] gives "12_7_30" and an empty
            // list gives an empty key. Order matters: [7, 12] and [12, 7] give different keys and
            // therefore separate refresh timestamps.
            studentBadgeIds.forEachIndexed { index, id ->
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
     * Hands the badge to the upsert base class as its input and exposes that operation's
     * resultLiveData, not asLiveData() as the list load does.
     */
    override fun observeBadge(
        userId: Long,
        meta: User,
        account: Account,
        server: Server,
        decodeResponse: Boolean,
        studentBadge: StudentBadge
    ) = CreateBadgeFetch(
        server = server,
        decodeResponse = decodeResponse,
        badge = studentBadge,
        meta = meta,
        account = account,
        repository = this,
        userId = userId,
        app = app
    ).resultLiveData

    /**
     * The now value is taken once, when observeBadges runs. It serves both as each stored badge's
     * cachedAt and as the refresh timestamp, so both record when the request started, not when the
     * response arrived.
     */
    internal class LoadBadgesFetch(
        private val server: Server,
        private val decodeResponse: Boolean,
        private val studentBadgeIds: List<Long>,
        meta: User,
        account: Account,
        private val repository: StudentBadgeRepository,
        private val userId: Long,
        private val now: Long,
        private val idsKey: StringBuffer,
        private val forceRefresh: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<List<StudentBadge>, StudentBadgeListHolder>(
        app,
        meta,
        account
    ) {

        private val operationName = "student_badges_repository_load"

        /**
         * The cache key is the fixed operation name and leaves out idsKey, so every
         * LoadBadgesFetch reports the same key whatever ids it asks for.
         */
        override fun getCacheKey() = operationName

        override fun getRouter() = GetStudentBadges(
            server,
            decodeResponse,
            studentBadgeIds
        )

        override fun getApiService() = StudentBadgeListParser()

        /**
         * Only StudentBadge entries of an ItemHolder are kept, and other item types are dropped
         * without an error. An ErrorResponse or any other response type yields an empty holder
         * that carries an error, so processResponse takes its error branch.
         */
        override fun convertResponse(response: ApiResponse) =
            if (response is ItemHolder)
                StudentBadgeListHolder(response.items.filterIsInstance(StudentBadge::class.java))
            else if (response is ErrorResponse)
                StudentBadgeListHolder(emptyList<StudentBadge>()).apply { setError(response.getErrorMessage()) }
            else
                StudentBadgeListHolder(emptyList<StudentBadge>()).apply { setError("ASYNC/$operationName/invalidResponseJson") }

        /**
         * The error branch touches neither the database nor the timestamp, which leaves the cache
         * as it was.
         */
        override fun processResponse(response: StudentBadgeListHolder): RepositoryResult<List<StudentBadge>> {
            val error = response.getError()
            return if (error == null) {
                val userId = userId
                val badges = response.studentBadges
                val now = now
                repository.getApp().getDatabaseFor(userId).runInTransaction {
                    val studentBadgeDao = repository.getApp().getDatabaseFor(userId).pupilDao
                    for (studentBadge in badges) {
                        // Badges with id 0 are not stored but are still returned in the success
                        // data below.
                        if (studentBadge.id != 0L) {
                            studentBadge.cachedAt = now
                            studentBadgeDao.insert(studentBadge)
                        }
                    }
                    null
                }
                // The timestamp is written only after the transaction has run and only on the
                // success path. A failed fetch therefore leaves the old time in place, and
                // shouldFetch keeps asking for a refetch.
                val prefs = repository.getApp().getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                if (prefs != null) {
                    prefs.edit()
                        .putLong("app.smhw.studentBadgesUpdatedMillis_$idsKey", now)
                        .apply()
                }
                RepositoryResult.success(
                    "ASYNC/$operationName/ok",
                    data = response.studentBadges
                )
            } else
                RepositoryResult.error<List<StudentBadge>>(
                    error,
                    null
                )
        }

        /**
         * Loads the cached badges with the requested ids from the local store.
         */
        override fun loadFromStore(): LiveData<List<StudentBadge>?> {
            // Queries at most 200 cached badges, with no filter, and then keeps those whose id was
            // requested. A requested badge outside those 200 rows is not returned. The result
            // follows the query order, not the order of studentBadgeIds, and an empty id list
            // gives an empty list.
            val liveData = MutableLiveData<List<StudentBadge>?>()
            val userId = userId
            val studentBadgeDao =
                repository.getApp().getDatabaseFor(userId).pupilDao
            val pageParams = SortedPageParams()
            pageParams.limit = 200
            val badges: List<StudentBadge> =
                studentBadgeDao.queryAll(null, pageParams)
            val filteredPraise = ArrayList<StudentBadge>()
            for (badge in badges) {
                if (studentBadgeIds.contains(badge.id)) {
                    filteredPraise.add(badge)
                }
            }

            liveData.setValue(filteredPraise)
            return liveData
        }

        override fun onFetchFailed() {
        }

        /**
         * The cached list passed in is ignored, and only the time is checked. A missing key reads
         * as 0, so it always counts as stale. With a timestamp written at time T, a check at T
         * plus three hours is not stale and fetches only when forceRefresh is set.
         */
        override fun shouldFetch(studentBadges: List<StudentBadge>?): Boolean {
            val lastUpdated = repository.getApp().getBackground().getPreferences().getLong("app.smhw.studentBadgesUpdatedMillis_$idsKey", 0L)
            // cached data counts as stale after four hours
            val stale = lastUpdated < System.currentTimeMillis() - 14400000L
            return stale || forceRefresh
        }
    }

    /**
     * Posts a single badge. The server's reply and the local copy both go through the pupilDao of
     * the user's database.
     */
    internal class CreateBadgeFetch(
        private val server: Server,
        private val decodeResponse: Boolean,
        private val badge: StudentBadge,
        meta: User,
        account: Account,
        private val repository: StudentBadgeRepository,
        private val userId: Long,
        app: AppEnvironment
    ) : StoreBackedUpsertOperation<StudentBadge, StudentBadgeItem>(
        app,
        meta,
        account,
        badge
    ) {
        override fun getApiService() = StudentBadgeParser()

        override fun getRouter() = PostStudentBadge(
            server,
            decodeResponse,
            badge
        )

        private val operationName = "student_badges_repository_create"

        override fun getCacheKey() = operationName

        /**
         * A StateHolder whose item is not a StudentBadge yields a holder with a null badge and no
         * error, so processResponse still takes its success branch.
         */
        override fun convertResponse(response: ApiResponse) =
            if (response is StateHolder) {
                StudentBadgeItem(response.item as? StudentBadge)
            } else if (response is ErrorResponse) {
                StudentBadgeItem(null).apply { setError(response.getErrorMessage()) }
            } else {
                StudentBadgeItem(null).apply { setError("ASYNC/$operationName/invalidResponseJson") }
            }

        /**
         * A null input badge is looked up under id 0.
         */
        override fun loadFromStore(studentBadge: StudentBadge?): LiveData<StudentBadge?> {
            val liveData = MutableLiveData<StudentBadge?>()
            val studentBadgeDao = repository.getApp().getDatabaseFor(userId).pupilDao
            liveData.setValue(studentBadgeDao.findStudentBadge(studentBadge?.id ?: 0L))
            return liveData
        }

        /**
         * Inserts the returned badge and then reads it back by the id that insert returns, so the
         * result is the stored row rather than the parsed object. When the reply carried no badge,
         * the lookup uses id 0 instead, and nothing is inserted.
         */
        override fun processResponse(studentBadgeItem: StudentBadgeItem): RepositoryResult<StudentBadge?> {
            val error = studentBadgeItem.getError()
            return if (error == null) {
                val studentBadge = studentBadgeItem.badge
                val userId = userId
                val studentBadgeDao = repository.getApp().getDatabaseFor(userId).pupilDao
                RepositoryResult.success(
                    "ASYNC/$operationName/ok",
                    data = studentBadgeDao.findStudentBadge(
                        if (studentBadge != null) studentBadgeDao.insert(studentBadge) else 0L
                    )
                )
            } else
                RepositoryResult.error<StudentBadge?>(
                    error,
                    null
                )
        }

        override fun onBeforeStore() {
        }

        /**
         * Saves only a badge whose originalId is nonzero. Within this class, loadFromDatabase is
         * the only place that sets originalId, and it does so when insert returns an id that
         * differs from the badge's own. A null badge is ignored.
         */
        override fun saveToDatabase(studentBadge: StudentBadge?) {
            studentBadge?.let {
                if (it.originalId != 0L) {
                    val userId = userId
                    val database = repository.getApp().getDatabaseFor(userId)
                    val studentBadgeDao = database.pupilDao
                    studentBadgeDao.save(it)
                }
            }
        }

        /**
         * Inserts the badge and reads it back under the assigned id. If the badge carried id 0 and
         * insert returned 57, the copy read back gets originalId 0. If insert returns the same id,
         * originalId is left as stored. Either way, the change is made only on the in-memory copy.
         */
        override fun loadFromDatabase(studentBadge: StudentBadge?): LiveData<RepositoryResult<StudentBadge?>> {
            val liveData = MutableLiveData<RepositoryResult<StudentBadge?>>()
            if (studentBadge != null) {
                val userId = userId
                val studentBadgeDao =
                    repository.getApp().getDatabaseFor(userId).pupilDao
                val originalId = studentBadge.id
                val assignedId = studentBadgeDao.insert(studentBadge)
                val studentBadgeFromDb = studentBadgeDao.findStudentBadge(assignedId)
                if (originalId != assignedId && studentBadgeFromDb != null) {
                    studentBadgeFromDb.originalId = originalId
                }
                // A null input, or a row that cannot be found after insert, still produces a
                // success result, with null data.
                liveData.setValue(RepositoryResult.success(data = studentBadgeFromDb))
            } else {
                liveData.setValue(RepositoryResult.success(data = null))
            }
            return liveData
        }
    }

}
