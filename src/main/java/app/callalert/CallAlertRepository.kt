/*
 * Loads and updates call alerts for one data-access id by giving each request to a task that pairs
 * a remote request with a local cache table. loadCallAlert builds a CachedFetch task whose
 * loadFromDb reads the cached row, while updateCallAlert builds a RemoteFetchTask that sends the
 * alert and reads its stored row back. In both tasks, onResult turns an ApiResponse into a
 * DetentionResult and keeps the body only when it is a CallAlert. convertResult then stamps that
 * alert with the current time, writes it to the cache table, reads it back, and records the time
 * in preferences under a key for each alert.
 */
package app.callalert

import android.accounts.Account
import android.AppEnvironment
import errors.ErrorMapper
import app.homework.JsonParser
import logging.DetentionLogger
import app.web.request.RemoteSource
import parsers.CallAlertParser
import app.repository3.BaseRepository
import callalertdata.CallAlertsRepository
import app.repository3.CachedFetch
import app.repository3.RemoteFetchTask
import app.repository3.RepositoryResult
import requests.LoadCallAlertRequest
import app.request2.OnCallAlertUpdate
import app.model.ApiResponse
import app.model.DetentionResult
import app.model.ErrorResponse
import app.model.ResponseLogger
import app.model.StateHolder
import results.LoadResult
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

class CallAlertRepository(app: AppEnvironment) :
    BaseRepository(app),
    CallAlertsRepository {
    override fun loadCallAlert(
        userRequestData: UserRequestData,
        forceReload: Boolean,
        id: Long,
        isNoResponseBody: Boolean
    ): LoadResult {
        val dataAccessId = userRequestData.dataAccessId
        // The key holds both the data-access id and the alert id, so cache times are tracked per
        // account and per alert; for example, dataAccessId 7 and id 42 give a key ending in
        // 7'_'42.
        val cacheKey = "app.smhw.callAlertsUpdatedMillis_$dataAccessId'_'$id"
        return LoadCallAlertTask(
            userRequestData,
            forceReload,
            id,
            cacheKey,
            isNoResponseBody,
            this,
            dataAccessId,
            app,
            userRequestData.user,
            userRequestData.account
        ).buildFlow()
    }

    override fun updateCallAlert(
        userRequestData: UserRequestData,
        forceReload: Boolean,
        callAlert: CallAlert
    ): LoadResult {
        val dataAccessId = userRequestData.dataAccessId
        // Uses the same key scheme as loadCallAlert, so loading and updating the same alert share
        // one timestamp entry.
        val cacheKey = "app.smhw.callAlertsUpdatedMillis_$dataAccessId'_'${callAlert.id}"
        return UpdateCallAlertTask(
            userRequestData,
            forceReload,
            callAlert,
            this,
            dataAccessId,
            cacheKey,
            app,
            userRequestData.user,
            userRequestData.account
        ).asFlow() as LoadResult
    }


    class LoadCallAlertTask(
        private val userRequestData: UserRequestData,
        isNoResponseBody: Boolean,
        private val callAlertId: Long,
        private val key: String,
        forceReload: Boolean,
        private val repository: CallAlertRepository,
        private val dataAccessId: Long,
        appEnv: AppEnvironment,
        account: User,
        user: Account,
    ) : CachedFetch<CallAlert>(appEnv, account, user, key, forceReload) {
        override val parser: JsonParser = CallAlertParser()
        override val operationName: String = "call_alert_repository_load"
        override val router: RemoteSource = LoadCallAlertRequest(
            userRequestData.server,
            isNoResponseBody,
            callAlertId
        )

        fun isValid(data: CallAlert?, cachedAt: Long): Boolean {
            return true
        }

        /**
         * Reads the cached row for this alert id from the database chosen by the request's
         * data-access id.
         */
        override fun loadFromDb(): CallAlert? {
            return repository.app.getDatabaseFor(userRequestData.dataAccessId).cacheDao
                .findCallAlert(callAlertId)
        }

        override fun convertResult(item: Any?): RepositoryResult<CallAlert> {
            // The item must be a DetentionResult; any other type throws ClassCastException.
            val result = item as DetentionResult
            val dao = repository.app.getDatabaseFor(dataAccessId).cacheDao
            val preferences = repository.app.background.preferences
            DetentionLogger()
            val operation = operationName
            val cacheKey = key
            val error = result.error
            val time = System.currentTimeMillis()
            // On error, the result carries no data and neither the cache table nor the preferences
            // are written.
            return if (error != null) {
                RepositoryResult.FACTORY.error(error, null)
            } else {
                // A null value gives a success result with null data and no timestamp write.
                val correspondable = result.value as CallAlert?
                val callAlert = correspondable?.let {
                    correspondable.cachedAt = time
                    dao.insert(correspondable)
                    // The row is read back after the insert, so the returned alert is the stored
                    // copy carrying the new cachedAt.
                    dao.findCallAlert(correspondable.id)
                }
                // Remember when this entry was last cached.
                if (cacheKey != null && callAlert != null && preferences != null) {
                    preferences.edit()?.putLong(cacheKey, time)?.apply()
                }
                // The success message is derived from the operation name, here
                // "call_alert_repository_load".
                val message = ErrorMapper.successMessage(operation)
                RepositoryResult.FACTORY.success(message, callAlert)
            }
        }

        override fun onResult(data: ApiResponse): DetentionResult {
            val logger = ResponseLogger()
            val operation = operationName
            // A StateHolder whose body is not a CallAlert yields a DetentionResult with null value
            // and no error, which convertResult then reports as a success with null data.
            return when (data) {
                is StateHolder -> DetentionResult(data.body.let {
                    if (it !is CallAlert) {
                        return@let null
                    }
                    it
                })
                is ErrorResponse -> DetentionResult(null).also { detentionResult ->
                    detentionResult.error = data.message
                }
                else -> DetentionResult(null).also {
                    it.error = ErrorMapper.unknownError(operation)
                }
            }
        }
    }


    class UpdateCallAlertTask(
        userRequestData: UserRequestData,
        forceReload: Boolean,
        callAlert: CallAlert,
        private val repository: CallAlertRepository,
        private val dataAccessId: Long,
        private val key: String,
        environment: AppEnvironment,
        account: User,
        user: Account,
    ) : RemoteFetchTask(
        environment, account, user, callAlert
    ) {
        override val parser: JsonParser = CallAlertParser()
        override val operationName: String = "call_alert_repository_update"
        /**
         * The update request is built from the server, the reload flag and the full alert to send.
         */
        override val router: RemoteSource = OnCallAlertUpdate(
            userRequestData.server,
            forceReload,
            callAlert
        )

        /**
         * Looks up the stored row by the input's id; a null input looks up id 0.
         */
        override fun fetchRemote(input: Any?): CallAlert? {
            val callAlert = input as CallAlert?
            return repository.app.getDatabaseFor(dataAccessId).cacheDao
                .findCallAlert(callAlert?.id ?: 0)
        }

        override fun toResult(input: Any?): RepositoryResult<Any?> {
            // Always reports success with null data, whatever the input.
            return RepositoryResult.FACTORY.success(data = null)
        }

        /**
         * Follows the same cache-and-stamp steps as the load task, but the success message comes
         * from the update operation name.
         */
        override fun convertResult(item: Any?): RepositoryResult<CallAlert> {
            val result = item as DetentionResult
            val dao = repository.app.getDatabaseFor(dataAccessId).cacheDao
            val preferences = repository.app.background.preferences
            DetentionLogger()
            val operation = operationName
            val cacheKey = key
            val error = result.error
            val time = System.currentTimeMillis()
            return if (error != null) {
                RepositoryResult.FACTORY.error(error, null)
            } else {
                val correspondable = result.value as CallAlert?
                val callAlert = correspondable?.let {
                    correspondable.cachedAt = time
                    dao.insert(correspondable)
                    dao.findCallAlert(correspondable.id)
                }
                // Remember when this entry was last cached.
                if (cacheKey != null && callAlert != null && preferences != null) {
                    preferences.edit()?.putLong(cacheKey, time)?.apply()
                }
                val message = ErrorMapper.successMessage(operation)
                RepositoryResult.FACTORY.success(message, callAlert)
            }
        }

        /**
         * Maps responses in the same way as the load task, keeping only a CallAlert body as the
         * value.
         */
        override fun onResult(data: ApiResponse): DetentionResult {
            val logger = ResponseLogger()
            return when (data) {
                is StateHolder -> DetentionResult(data.body.let {
                    if (it !is CallAlert) {
                        return@let null
                    }
                    it
                })
                is ErrorResponse -> DetentionResult(null).also { detentionResult ->
                    detentionResult.error = data.message
                }
                else -> DetentionResult(null).also {
                    it.error = ErrorMapper.unknownError(operationName)
                }
            }
        }
    }
}
