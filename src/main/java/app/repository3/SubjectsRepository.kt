/*
 * Serves a school's subjects as LiveData by pairing a timelineDao read with a remote subject
 * request. SubjectsLoad gives NetworkBoundLoad the stored list, a four-hour staleness test and
 * response conversion. A successful reply is inserted in a transaction and then its update time is
 * stored; an error writes nothing.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.homework.SubjectsParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.Subjects
import app.model2.SortedPageParams
import app.web.request.RemoteSource
import app.web.request.SubjectsRequest
import java.util.Collections
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class SubjectsRepository(
    app: AppEnvironment
) : BaseRepository(app), ReminderRepository {

    override fun observeReminders(
        activeSchoolId: Long,
        user: User,
        account: Account,
        server: Server,
        refreshDb: Boolean,
        refreshServer: Boolean
    ): LiveData<out RepositoryResult<out Any>> {
        // Stamped before the request, this value becomes each saved subject's cachedAt and the
        // stored update time.
        val currentTimeMillis = System.currentTimeMillis()
        return SubjectsLoad(
            server,
            refreshDb,
            user,
            account,
            this,
            activeSchoolId,
            currentTimeMillis,
            refreshServer,
            app
        ).asLiveData()
    }

    private inner class SubjectsLoad(
        server: Server,
        refreshDb: Boolean,
        user: User?,
        account: Account?,
        private val outer: SubjectsRepository,
        private val schoolId: Long,
        private val timeMillis: Long,
        private val forceRefresh: Boolean,
        appEnv: AppEnvironment = this@SubjectsRepository.app
    ) : NetworkBoundLoad<List<Subject>, Subjects?>(appEnv, user, account) {

        private val source: RemoteSource = SubjectsRequest(
            server,
            refreshDb
        )
        private val cachePolicy: JsonParser = SubjectsParser()
        private val operationKey: String = "subjects_repository_load"

        override fun getApiService(): JsonParser =
            cachePolicy

        private val operationName: String
            get() = operationKey
        override fun getCacheKey() = operationName

        override fun getRouter(): RemoteSource =
            source

        override fun loadFromStore(): LiveData<List<Subject>> =
            MutableLiveData<List<Subject>>().apply {
                // Up to 200 rows are read and any row that is not a Subject is dropped; unlike
                // badges, there is no activity filter. Assigning value calls setValue, so this
                // must run on the main thread.
                value = outer.app.openDatabase(schoolId).timelineDao
                    .queryAll(
                        null,
                        SortedPageParams()
                            .apply { limit = 200 }
                    ).filterIsInstance<Subject>()
            }

        override fun shouldFetch(data: List<Subject>?): Boolean = isStale(data)

        /**
         * Only ItemHolder yields data. An ErrorResponse keeps its error, and any other response
         * gets the ASYNC/subjects_repository_load/invalidResponseJson error.
         */
        override fun convertResponse(response: ApiResponse): Subjects =
            when (response) {
                is ItemHolder -> Subjects(
                    response.items
                        .filterIsInstance<Subject>()
                )
                is ErrorResponse -> Subjects(Collections.emptyList()).apply {
                    error = response.error
                }
                else -> Subjects(Collections.emptyList()).apply {
                    error = "ASYNC/$operationName/invalidResponseJson"
                }
            }

        override fun processResponse(item: Subjects?): RepositoryResult<out Any> {
            // A null item throws NullPointerException through !!.
            return persistResult(item!!)
        }

        // No action on a failed fetch.
        override fun onFetchFailed() {
        }

        // Cached subjects count as stale after four hours.
        private fun isStale(data: List<Subject>?): Boolean {
            // The key carries no school id, so a save for any school resets the window for all
            // schools. A missing key reads as 0 and is always stale, and the data argument is not
            // used.
            val updatedTime = outer.app.background.preferences.getLong(
                "app.smhw.subjectsUpdatedMillis",
                0
            )
            return (updatedTime < System.currentTimeMillis() - 14400000L
                    || forceRefresh)
        }

        protected fun persistResult(item: Subjects): RepositoryResult<out Any> {
            val error = item.error
            // On an error only the error result is returned, so nothing is cached and the
            // timestamp keeps its old value.
            return if (error == null) {
                outer.app.getDatabaseFor(schoolId)
                    .runInTransaction { cacheSubjects(outer, schoolId, item, timeMillis) }
                // Written after the transaction call returns. A timestamp saved at time T keeps
                // subjects fresh until T + 14,400,000 ms unless forceRefresh is set.
                outer.app.background.getSharedPreferences(
                    "uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE
                )?.edit()?.putLong("app.smhw.subjectsUpdatedMillis", timeMillis)?.apply()
                RepositoryResult.success("ASYNC/$operationName/ok", item.data)
            } else {
                RepositoryResult.error(error, null)
            }
        }

        private fun cacheSubjects(
            repo: SubjectsRepository,
            schoolId: Long,
            item: Subjects,
            timeMillis: Long
        ): Any? {
            val dao = repo.app.openDatabase(schoolId).timelineDao
            for (subject in item.data) {
                // Subjects with id 0 are skipped; every other subject is stamped with timeMillis
                // before it is inserted.
                if (subject.id != 0L) {
                    subject.cachedAt = timeMillis
                    dao.insert(subject)
                }
            }
            // runInTransaction hands this null back to persistResult, which ignores it.
            return null
        }

    }
}
