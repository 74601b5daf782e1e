package app.detention.loader

import android.accounts.Account
import android.content.Context
import app.dordenex.json.DetentionListParser
import app.dordenex.json.SingleDetentionParser
import app.model.ApiResponse
import app.model.DetentionResult
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.Items
import app.model.ListResponseLogger
import app.model.ResponseLogger
import app.model.StateHolder
import app.repository3.CachedFetch
import app.repository3.RepositoryResult
import app.web.dordenex.DetentionListRequest
import app.web.dordenex.DetentionRequest
import android.AppEnvironment
import app.data.repo.BaseDao
import errors.ErrorMapper
import dordenex.DialogLauncher
import kotlinx.coroutines.flow.Flow
import java.util.Date
import java.util.concurrent.Callable
import logging.DetentionListLogger
import logging.DetentionLogger
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Correspondable
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

class DetentionLoader(app: AppEnvironment) : app.repository3.BaseRepository(app), DialogLauncher {
    override fun loadDordenex(userRequestData: UserRequestData, refresh: Boolean, firstId: Long?, secondId: Long?, startDate: Date, endDate: Date, limit: Int, offset: Int, willCacheDb: Boolean): Flow<RepositoryResult<Any?>> {
        val dataAccessId = userRequestData.dataAccessId
        // The key is scoped per data access id, so each account's list keeps its own update time.
        val updatedKey = "app.smhw.detentionUpdatedMillis_$dataAccessId"
        return DetentionListLoadTask(
            userRequestData,
            refresh,
            firstId,
            secondId,
            startDate,
            endDate,
            limit,
            offset,
            updatedKey,
            willCacheDb,
            this,
            dataAccessId,
            this.app,
            userRequestData.user,
            userRequestData.account).buildFlow()
    }

    override fun loadDetention(userRequestData: UserRequestData, refresh: Boolean, id: Long, studentId: Long?, willCacheDb: Boolean): Flow<RepositoryResult<Any?>> {
        val dataAccessId = userRequestData.dataAccessId
        // The key is scoped to both the data access id and the detention id, so each detention
        // tracks its own update time.
        val updatedKey = "app.smhw.dordenexUpdatedMillis_$dataAccessId'_'$id"
        return DetentionLoadTask(
            userRequestData,
            refresh,
            id,
            studentId,
            updatedKey,
            willCacheDb,
            this,
            dataAccessId,
            this.app,
            userRequestData.user,
            userRequestData.account).buildFlow()
    }

    /**
     * Loads a page of dordenex between the given ids and dates, and replaces the cached list on
     * success.
     */
    class DetentionListLoadTask(userRequestData: UserRequestData,
                                refresh: Boolean, startId: Long?, endId: Long?, startDate: Date, endDate: Date, limit: Int, offset: Int,
                                private val prefsKey: String,
                                willCacheDb: Boolean,
                                private val loader: DetentionLoader,
                                private val dataAccessId: Long,
                                app: AppEnvironment,
                                user: User,
                                account: Account
    ) : CachedFetch<Any?>(
        app,
        user,
        account,
        prefsKey,
        willCacheDb) {

        override val operationName = "kudos_reasons_repository_load"
        override val parser = DetentionListParser()
        override val router = DetentionListRequest(userRequestData.server, refresh, startId, endId, startDate, endDate, limit, offset)

        override fun convertResult(result: Any?): RepositoryResult<Items> {
            return resolveResult(result as Items)
        }

        override fun onResult(response: ApiResponse): Items? {
            ListResponseLogger()
            var model: Items?
            /**
             * If the data has been loaded successfully then it can be cast
             */
            model = if (response is ItemHolder) {
                // Elements of the payload that are not Detention are silently dropped.
                Items((response.items as Iterable<*>).filterIsInstance<Detention>())
                /**
                 * If an error has occurred
                 */
            } else if (response is ErrorResponse) {
                Items(emptyList<Detention>()).apply { setError(response.getError()) }
                /**
                 * Unknown data so return default error
                 */
            } else {
                Items(emptyList<Detention>()).apply { setError(ErrorMapper.defaultError(operationName)) }
            }
            return model
        }

        override fun loadFromDb(): List<Detention> {
            val detentionDao = loader.app.getDatabaseFor(dataAccessId).documentDao
            return detentionDao.all.filterIsInstance<Detention>()
        }

        fun resolveResult(result: Items): RepositoryResult<Items> {
            val detentionDatabase = loader.app.getDatabaseFor(dataAccessId)
            val detentionDao = detentionDatabase.documentDao
            val prefs = loader.app.getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            DetentionListLogger()
            val errorMessage = result.getError()
            /**
             * Error wrong data can't be stored
             */
            return if (errorMessage != null) {
                RepositoryResult.error(errorMessage, null)
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                /**
                 * Write the response to the database
                 */
                detentionDatabase.runInTransaction(
                    CacheWriteCallable(
                        true,
                        detentionDao,
                        result,
                        currentTimeMillis))
                /**
                 * If a prefsKey has been supplied then save the update time in the preferences
                 */
                if (prefsKey != null && prefs != null) {
                    val editor = prefs.edit()
                    editor.putLong(prefsKey, currentTimeMillis)
                    editor.apply()
                }
                RepositoryResult.success(ErrorMapper.successStatus(operationName), result)
            }
        }

        class CacheWriteCallable(
            private val doClear: Boolean,
            private val detentionDao: BaseDao,
            private val result: Items,
            private val updatedMillis: Long)
        : Callable<Any> {
            override fun call(): Any {
                /**
                 * If the data is to be removed from the database first then do so
                 */
                if(doClear) {
                    detentionDao.clear()
                }
                // Only dordenex with a non-zero id are stamped and inserted. The map yields one
                // entry per detention, including skipped ones.
                return result.items.filterIsInstance<Detention>().map { detention ->
                    if(detention.id != 0L) {
                        detention.cachedAt = updatedMillis
                        detentionDao.insert(detention)
                    }
                }
            }
        }
    }

    /**
     * Loads one detention by id and caches it.
     */
    class DetentionLoadTask(userRequestData: UserRequestData,
                            refresh: Boolean, private val id: Long, studentId: Long?, private val prefsKey: String,
                            willCacheDb: Boolean,
                            private val loader: DetentionLoader,
                            private val dataAccessId: Long,
                            app: AppEnvironment,
                            user: User,
                            account: Account
    ) : CachedFetch<Any?>(
        app,
        user,
        account,
        prefsKey,
        willCacheDb) {

        override val operationName = "kudos_reasons_repository_load"
        override val parser = SingleDetentionParser(studentId)
        override val router = DetentionRequest(userRequestData.server, refresh, id)

        override fun convertResult(result: Any?): RepositoryResult<Correspondable> {
            return resolveResult(result as DetentionResult)
        }

        override fun onResult(response: ApiResponse): DetentionResult? {
            ResponseLogger()
            return if (response is StateHolder) {
                // A payload that is not a Detention becomes a null value with no error set.
                DetentionResult(response.obj as? Detention)
                /**
                 * If an error has occurred
                 */
            } else if (response is ErrorResponse) {
                DetentionResult(null).apply { setError(response.getError()) }
                /**
                 * Unknown data so return default error
                 */
            } else {
                DetentionResult(null).apply { setError(ErrorMapper.defaultError(operationName)) }
            }
        }

        override fun loadFromDb(): Detention? {
            val detentionDao = loader.app.getDatabaseFor(dataAccessId).documentDao
            return detentionDao.findDetentionRecord(id)
        }

        fun resolveResult(result: DetentionResult): RepositoryResult<Correspondable> {
            val detentionDao = loader.app.getDatabaseFor(dataAccessId).getDocumentDao()
            val prefs = loader.app.getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            DetentionLogger()
            val errorMessage = result.error
            return if (errorMessage != null) {
                RepositoryResult.error(errorMessage, null)
            } else {
                val detention = result.value as? Detention
                val updatedMillis = System.currentTimeMillis()
                // A null detention returns success with a null value, and no update time is
                // stored.
                val dbDetention = if (detention != null) {
                    detention.cachedAt = updatedMillis
                    detentionDao.insert(detention)
                    // The returned value is what the DAO gives back for the id after the insert,
                    // not the parsed object.
                    detentionDao.replace(detention.id) as Correspondable?
                } else {
                    null
                }
                // The timestamp is stored only when a record was written and then read back.
                if (prefsKey != null && dbDetention != null && prefs != null) {
                    val editor = prefs.edit()
                    editor.putLong(prefsKey, updatedMillis)
                    editor.apply()
                }
                RepositoryResult.success(ErrorMapper.successStatus(operationName), dbDetention)
            }
        }
    }
}
