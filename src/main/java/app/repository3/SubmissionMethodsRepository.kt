/*
 * Loads the user's submission methods through NetworkBoundLoad, deciding whether to refetch from a
 * timestamp kept in preferences. A fetched response is filtered down to SubmissionMethod items,
 * written to the per-user database inside one transaction, and stamped with one shared timestamp.
 * That timestamp is then saved in preferences so the next staleness check can read it. The local
 * read returns up to 200 rows from logDao in a LiveData.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.homework.SubmissionMethodsParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.SubmissionMethods
import app.model2.SortedPageParams
import app.web.request.RemoteSource
import app.web.request.SubmissionMethodList
import uk.co.pelrevan.android.db.entities.SubmissionMethod
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class SubmissionMethodsRepository(app: AppEnvironment) : BaseRepository(app), MessageRepository {

    override fun observeMessages(userId: Long, user: User, account: Account, server: Server, todo: Boolean, hidden: Boolean): LiveData<*> {
        // This single timestamp becomes cachedAt, so every inserted row and the saved preference
        // value carry the same time.
        val currentTimeMillis = System.currentTimeMillis()
        // The hidden argument is passed in the forceFetch position.
        return SubmissionMethodsFetcher(
                server, todo, user, account, this, userId, currentTimeMillis, hidden,
                app
        ).asLiveData()
    }

    class SubmissionMethodsFetcher(
            server: Server,
            todo: Boolean,
            user: User,
            account: Account,
            private val repository: SubmissionMethodsRepository,
            private val userId: Long,
            private val cachedAt: Long,
            private val forceFetch: Boolean,
            app: AppEnvironment
    ) :
            NetworkBoundLoad<Any?, Any?>(app, user, account) {

        override fun getApiService(): JsonParser {
            return cache
        }

        override fun getCacheKey(): String {
            // The key is also part of each status string, so success reads
            // "ASYNC/submission_methods_repository_load/ok".
            return name
        }

        override fun getRouter(): RemoteSource {
            return router
        }

        override fun convertResponse(response: ApiResponse): SubmissionMethods {
            val submissionMethods: SubmissionMethods
            // An ItemHolder keeps only its SubmissionMethod entries and silently skips items of
            // any other type; a response that is neither an ItemHolder nor an ErrorResponse yields
            // an empty list flagged as invalid JSON.
            if (response is ItemHolder) {
                val list = ArrayList<SubmissionMethod>()
                for (next in response.items) {
                    if (next is SubmissionMethod) {
                        list.add(next)
                    }
                }
                submissionMethods = SubmissionMethods(list)
            } else if (response is ErrorResponse) {
                submissionMethods = SubmissionMethods(emptyList())
                submissionMethods.error = response.error
            } else {
                submissionMethods = SubmissionMethods(emptyList())
                submissionMethods.error =
                        "ASYNC/" + getCacheKey() + "/invalidResponseJson"
            }
            return submissionMethods
        }

        override fun loadFromStore(): LiveData<Any?> {
            val setDatabaseUserId = MutableLiveData<Any?>()
            val dao = repository.app.getDatabaseFor(userId).logDao
            val sortedPageParams = SortedPageParams()
            sortedPageParams.limit = 200
            // The query runs synchronously, and setting value on MutableLiveData must happen on
            // the main thread.
            setDatabaseUserId.value = dao.queryAll(null, sortedPageParams)
            return setDatabaseUserId
        }

        override fun onFetchFailed() {}

        override fun processResponse(o: Any?): RepositoryResult<Any?> {
            return processItem(o as SubmissionMethods)
        }

        protected fun processItem(submissionMethods: SubmissionMethods): RepositoryResult<Any?> {
            if (submissionMethods.error == null) {
                // All inserts commit together, and the timestamp is written only after the
                // transaction body returns.
                repository.app.getDatabaseFor(userId).runInTransaction {

                    cacheSubmissionMethods(repository, userId, submissionMethods, cachedAt)
                    null
                }
                val sharedPreferences =
                        repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                // Both edit and putLong are null-safe calls, so a null preferences object skips
                // the timestamp write, and apply() saves it asynchronously.
                sharedPreferences?.edit()?.putLong("app.smhw.submissionMethodsUpdatedMillis", cachedAt)?.apply()
                return RepositoryResult.FACTORY.copy(status = "ASYNC/" + getCacheKey() + "/ok", data = submissionMethods.submissionMethods)
            }
            // When the response carries an error, nothing is cached and the timestamp stays
            // unchanged, so the next check still sees stale data.
            return RepositoryResult.error(submissionMethods.error, null)
        }

        override fun shouldFetch(o: Any?): Boolean {
            return isCacheStale(o as List<SubmissionMethod>)
        }

        // Stale after four hours, or always when a refresh is forced.
        protected fun isCacheStale(list: List<SubmissionMethod>): Boolean {
            // The list argument is not consulted; only the stored time matters, and a missing key
            // reads as 0, which is always stale.
            return this.repository.app.background.preferences.getLong(
                    "app.smhw.submissionMethodsUpdatedMillis",
                    0L
            ) < System.currentTimeMillis() - 14_400_000L || this.forceFetch
        }

        private fun cacheSubmissionMethods(repository: SubmissionMethodsRepository, userId: Long, item: SubmissionMethods, cachedAt: Long) {
            val dao = repository.app.getDatabaseFor(userId).logDao
            val list = item.submissionMethods
            val it = list.iterator()
            while (it.hasNext()) {
                val submissionMethod = it.next()
                // Rows with id 0 are skipped. Stamping cachedAt changes the same objects that
                // processItem returns as data.
                if (submissionMethod.id != 0L) {
                    submissionMethod.cachedAt = cachedAt
                    dao.insert(submissionMethod)
                }
            }
        }

        private val router = SubmissionMethodList(server, todo)

        private val cache = SubmissionMethodsParser()

        private val name = "submission_methods_repository_load"


    }
}
