/*
 * Exposes premium packages as a flow of repository results by handing the request to a CachedFetch
 * subclass, which supplies the parser, operation name and remote source that the base class uses.
 * A response is first turned into Items by onResult; convertResult then stores it. On success,
 * each package with a non-zero id is stamped with the current time and inserted in one database
 * transaction, the same time is saved under a per-user preference key, and the result carries the
 * items. When Items holds an error, nothing is written and an error result is returned.
 */
package app.billing2

import android.AppEnvironment
import android.accounts.Account
import app.billing.PackagesRequest
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.Items
import app.premium.PremiumPackagesParser
import app.prefs.PreferencesHelper
import app.repository3.BaseRepository
import app.repository3.CachedFetch
import app.repository3.RepositoryResult
import app.web.request.RemoteSource
import errors.ErrorMapper
import kotlinx.coroutines.flow.Flow
import repositories.PremiumPackagesRepository
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Correspondable
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import java.util.concurrent.Callable

internal class PremiumPackagesRepositoryImpl(
    app: AppEnvironment
): BaseRepository(app), PremiumPackagesRepository {

    override fun fetchPremiumPackages(
        userRequestData: UserRequestData,
        forceRefresh: Boolean,
        forceFetch: Boolean
    ): Flow<RepositoryResult<List<PremiumPackage>>> {
        val dataAccessId = userRequestData.dataAccessId
        // The key includes dataAccessId, so each data access id keeps its own last-update time;
        // for example, id 42 gives a key ending in _42. buildResult stores the fetch time under
        // this key.
        val key = "app.smhw.premiumPackagesUpdatedMillis_$dataAccessId"
        val user = userRequestData.user
        val account = userRequestData.account

        return PremiumPackagesFetch(
            userRequestData,
            forceRefresh,
            key,
            forceFetch,
            this,
            dataAccessId,
            app,
            user,
            account
        ).buildFlow() as Flow<RepositoryResult<List<PremiumPackage>>>
    }

    /**
     * Keeps the key and dataAccessId so that buildResult reaches the same database and preference
     * entry that fetchPremiumPackages chose.
     */
    private class PremiumPackagesFetch(
        requestData: UserRequestData,
        forceRefresh: Boolean,
        private val key: String,
        forceFetch: Boolean,
        private val repository: PremiumPackagesRepositoryImpl,
        private val dataAccessId: Long,
        app: AppEnvironment,
        user: User,
        account: Account
    ) : CachedFetch<List<*>>(app, user, account, key, forceFetch) {
        private val localSource = PackagesRequest(requestData.server, forceRefresh)
        private val mapper = PremiumPackagesParser()
        private val loadTag = "premium_packages_repository_load"

        override val parser: JsonParser get() {
            return mapper
        }

        override val operationName: String get() {
            return loadTag
        }

        override val router: RemoteSource get() {
            return localSource
        }

        override fun onError() {

        }

        /**
         * Cached rows are read from the eventDao of the database for dataAccessId, the same DAO
         * that buildResult inserts into.
         */
        override fun loadFromDb(): List<*> {
            val remoteEventDataStore = repository.app.getDatabaseFor(dataAccessId).eventDao
            return remoteEventDataStore.all
        }

        /**
         * An ItemHolder keeps only its PremiumPackage items and silently drops any others. An
         * ErrorResponse gives empty Items carrying its error. Any other response gives empty Items
         * with the default error for this operation name, so callers always get Items and tell
         * failure apart by the error.
         */
        override fun onResult(result: ApiResponse): Items<PremiumPackage> {
            return if (result is ItemHolder) {
                val items = result.items.filterIsInstance<PremiumPackage>()
                Items(items)
            } else if (result is ErrorResponse) {
                Items(emptyList<PremiumPackage>()).also {
                    it.error = result.error
                }
            } else {
                Items(emptyList<PremiumPackage>()).also {
                    it.error = ErrorMapper.defaultError(operationName)
                }
            }
        }

        override fun convertResult(result: Any?): RepositoryResult<*> {
            return buildResult(result as Items<*>)
        }

        protected fun buildResult(result: Items<*>): RepositoryResult<*> {
            val database = repository.app.getDatabaseFor(dataAccessId)
            val dao = database.eventDao
            val prefs = PreferencesHelper.getPreferences(repository.app.background)
            // One timestamp is taken for the whole response, so every inserted row's cachedAt
            // equals the value saved to preferences.
            val now = System.currentTimeMillis()
            val error = result.error

            val localResult = if (error != null) {
                RepositoryResult.error(
                    error,
                    null
                )
            } else {
                //Persist this to database
                database.runInTransaction(object : Callable<Any?> {
                    override fun call(): Any? {
                        if (false) {
                            dao.clear()
                        }

                        // Items with id 0 are skipped and never inserted. Every item must be a
                        // Correspondable, or the cast throws inside the transaction.
                        return result.items.map {
                            it as Correspondable
                            if (it.id == 0L) {
                                //ignore
                            } else {
                                it.cachedAt = now
                                dao.insert(it)
                            }
                        }
                    }
                })

                // The time is saved only after the transaction returns, so a failed insert leaves
                // the previous update time in place.
                if (key != null && prefs != null) {
                    prefs.edit().apply {
                        putLong(key, now)
                        apply()
                    }
                }

                //Return success
                RepositoryResult.success(
                    ErrorMapper.successMessage(operationName),
                    result.items
                )
            }

            return localResult
        }
    }
}
