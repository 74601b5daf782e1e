/*
 * Loads a school's private info by two routes. observeServerSettings returns LiveData through
 * PrivateInfoCacheLoad, and loadSettings returns a coroutine Flow through PrivateInfoNetworkLoad.
 * Both routes parse the same request into a DetentionResult. On success, each writes the info as
 * JSON plus an update timestamp to preferences under the same school-keyed names. An error returns
 * an error result and writes nothing.
 */
package app.repository3

import android.accounts.Account
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import errors.ErrorMapper
import app.homework.JsonParser
import app.homework.SchoolPrivateInfoParser
import kotlinx.coroutines.flow.Flow as LoadResult
import app.model.ApiResponse
import app.model.DetentionResult
import app.model.ErrorResponse
import app.model.ResponseLogger
import app.model.StateHolder
import app.prefs.PreferencesHelper
import app.web.request.RemoteSource
import app.web.request.SchoolPrivateInfoRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

class SchoolPrivateInfoRepository(
    app: AppEnvironment
) : BaseRepository(app), ServerSettingsRepository {

    override fun observeServerSettings(
        activeSchoolId: Long,
        user: User,
        account: Account,
        server: Server,
        refreshDb: Boolean,
        updateId: Long,
        refreshServer: Boolean
    ): LiveData<out RepositoryResult<out Any?>> {
        // Only the school id is passed here, because PrivateInfoCacheLoad adds the prefix itself;
        // school 42 therefore reads app.smhw.schoolPrivateInfoUpdatedMillis_42.
        val key = activeSchoolId.toString()
        val currentTimeMillis = System.currentTimeMillis()
        return PrivateInfoCacheLoad(
            server,
            refreshDb,
            updateId,
            user,
            account,
            this,
            key,
            currentTimeMillis,
            refreshServer,
            activeSchoolId,
            app
        ).asLiveData()
    }

    override fun loadSettings(
        activeSchoolId: Long,
        userRequestData: UserRequestData,
        refreshDb: Boolean,
        updateId: Long,
        refreshServer: Boolean
    ): LoadResult<out RepositoryResult<out Any?>> {
        // Unlike observeServerSettings, this route passes the full timestamp key. It is the same
        // string that PrivateInfoCacheLoad builds from the bare id, so both routes write one
        // timestamp per school.
        val key = "app.smhw.schoolPrivateInfoUpdatedMillis_$activeSchoolId"
        val currentTimeMillis = System.currentTimeMillis()
        return PrivateInfoNetworkLoad(
            userRequestData,
            refreshDb,
            updateId,
            key,
            refreshServer,
            activeSchoolId,
            currentTimeMillis,
            app,
            userRequestData.user,
            userRequestData.account
        ).buildFlow()
    }

    /**
     * Both type parameters are Any?, so shouldFetch and processResponse cast their arguments, and
     * a value of another type throws ClassCastException.
     */
    private inner class PrivateInfoCacheLoad(
        server: Server,
        refreshDb: Boolean,
        updateId: Long,
        user: User,
        account: Account,
        private val outer: SchoolPrivateInfoRepository,
        private val key: String,
        private val timeMillis: Long,
        private val forceFetch: Boolean,
        private val activeSchoolId: Long,
        appEnv: AppEnvironment = this@SchoolPrivateInfoRepository.app
    ) : NetworkBoundLoad<Any?, Any?>(appEnv, user, account) {

        private val source: RemoteSource = SchoolPrivateInfoRequest(
            server,
            refreshDb,
            updateId
        )
        private val cachePolicy: JsonParser = SchoolPrivateInfoParser()
        private val operationKey: String = "school_private_infos_repository_load"

        override fun getApiService(): JsonParser = cachePolicy

        private val operationName: String
            get() = operationKey

        override fun getCacheKey(): String = operationName

        override fun getRouter(): RemoteSource = source

        override fun loadFromStore(): LiveData<SchoolPrivateInfo> =
            MutableLiveData<SchoolPrivateInfo>()
                .apply { value = outer.app.background.getSchoolPrivateInfo(activeSchoolId) }

        override fun shouldFetch(data: Any?): Boolean = isStale(data as SchoolPrivateInfo?)

        override fun convertResponse(response: ApiResponse): DetentionResult {
            ResponseLogger()
            val name = operationName
            // A StateHolder whose item is not a SchoolPrivateInfo yields a null value with no
            // error, which persistResult still treats as a success. Any response other than
            // StateHolder or ErrorResponse gets its error key from ErrorMapper.invalidResponseKey.
            return when (response) {
                is StateHolder -> DetentionResult(response.item as? SchoolPrivateInfo)
                is ErrorResponse -> DetentionResult(null).apply { error = response.error }
                else -> DetentionResult(null).apply { error = ErrorMapper.invalidResponseKey(name) }
            }
        }

        override fun processResponse(
            item: Any?
        ): RepositoryResult<out Any> = persistResult(item as DetentionResult)

        // Cached data counts as stale after four hours.
        private fun isStale(data: SchoolPrivateInfo?): Boolean =
            outer.app.background.preferences.getLong("app.smhw.schoolPrivateInfoUpdatedMillis_$key", 0L) <
                System.currentTimeMillis() - 14400000L || forceFetch

        private fun persistResult(item: DetentionResult): RepositoryResult<out Any> {
            val error = item.error
            // With no error, the JSON and the timestamp go into one edit. On an error nothing is
            // written, so the stored timestamp and the staleness result stay as they were.
            return if (error == null) {
                PreferencesHelper.getPreferences(outer.app.background)?.edit {
                    // The value key joins the SchoolPrivateInfo class name and the school id. A
                    // null value is not skipped: null is passed to putString.
                    putString(
                        "${SchoolPrivateInfo::class.java.name}_$key",
                        (item.value as SchoolPrivateInfo?)?.toJson()
                    )
                    // timeMillis is the moment observeServerSettings ran, not the moment the reply
                    // arrived.
                    putLong("app.smhw.schoolPrivateInfoUpdatedMillis_$key", timeMillis)
                    apply()
                }
                RepositoryResult.success(
                    "ASYNC/$operationName/ok",
                    item.value
                )
            } else {
                RepositoryResult.error(error, null)
            }
        }
    }

    /**
     * Built on CachedFetch, which receives prefsKey and forceRefresh. Its overrides supply the
     * parser, the request, the stored value and the result conversion.
     */
    private inner class PrivateInfoNetworkLoad(
        userRequestData: UserRequestData,
        refreshDb: Boolean,
        taskId: Long,
        private val prefsKey: String,
        forceRefresh: Boolean,
        private val activeSchoolId: Long,
        private val timeMillis: Long,
        appEnv: AppEnvironment,
        user: User?,
        account: Account?
    ) : CachedFetch<Any?>(
        appEnv,
        user,
        account,
        prefsKey,
        forceRefresh,
        true
    ) {
        private val remoteSource: RemoteSource = SchoolPrivateInfoRequest(
            userRequestData.server,
            refreshDb,
            taskId
        )
        private val cachePolicy: JsonParser = SchoolPrivateInfoParser()
        private val operationKey: String = "school_private_infos_repository_load"

        override val parser: JsonParser
            get() = cachePolicy

        override val operationName: String
            get() = operationKey

        override val router: RemoteSource
            get() = remoteSource

        /**
         * Reads the stored info for this school directly, not wrapped in LiveData.
         */
        override fun loadFromDb(): SchoolPrivateInfo? =
            this@SchoolPrivateInfoRepository.app.background.getSchoolPrivateInfo(activeSchoolId)

        override fun convertResult(item: Any?): RepositoryResult<out Any> =
            persistResult(item as DetentionResult)

        /**
         * Uses the same mapping as the LiveData route: only StateHolder carries a value, and an
         * item that is not a SchoolPrivateInfo gives null with no error.
         */
        override fun onResult(it: ApiResponse): DetentionResult {
            ResponseLogger()
            val name = operationName
            return when (it) {
                is StateHolder -> DetentionResult(it.item as? SchoolPrivateInfo)
                is ErrorResponse -> DetentionResult(null).apply { error = it.error }
                else -> DetentionResult(null).apply { error = ErrorMapper.invalidResponseKey(name) }
            }
        }

        /**
         * Writes the same JSON key as the LiveData route, but its success key comes from
         * ErrorMapper.successKey instead of a literal ASYNC/.../ok string.
         */
        private fun persistResult(item: DetentionResult): RepositoryResult<out Any> {
            val error = item.error
            return if (error == null) {
                PreferencesHelper.getPreferences(this@SchoolPrivateInfoRepository.app.background)?.edit {
                    putString(
                        "${SchoolPrivateInfo::class.java.name}_$activeSchoolId",
                        (item.value as SchoolPrivateInfo?)?.toJson()
                    )
                    // prefsKey already holds the full timestamp key built in loadSettings.
                    putLong(prefsKey, timeMillis)
                    apply()
                }
                RepositoryResult.success(ErrorMapper.successKey(operationName), item.value)
            } else {
                RepositoryResult.error(error, null)
            }
        }
    }
}
