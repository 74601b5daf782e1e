/*
 * Loads and updates a user's notification preferences and caches each one as JSON in
 * SharedPreferences under a key suffix supplied by the caller's id. loadPreference builds a
 * NotificationPreferenceLoader that decodes the cached copy. It fetches again only when the stored
 * timestamp is over four hours old or a refresh is forced, and on success it writes the new JSON
 * and timestamp. updatePreference builds a NotificationPreferenceUpdater that sends the status
 * changes, writes the returned preference under the same key strings, and answers with the copy
 * read back from the cache. Both classes build keys from the NotificationPreference class name
 * plus the suffix.
 */
package app.data.factories

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.StateHolder
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.repository3.StoreBackedUpsertOperation
import app.invites.NotificationPreferenceItem
import app.settings.json.NotificationPreferenceAdapter
import app.settings.parser.NotificationPreferenceParser
import app.web.request.RemoteSource
import com.google.gson.GsonBuilder
import requests2.NotificationPreferencesRequest
import requests2.NotificationPreferencesUpdateRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.NotificationPreference
import uk.co.pelrevan.android.models.Server

class NotificationPreferenceRepository(
    app: AppEnvironment
) : BaseRepository(app), UserAccountLiveDataFactory {

    override fun loadPreference(
        required: Long,
        user: User,
        account: Account,
        server: Server,
        requestKey: Boolean,
        forceRefresh: Long,
        networkOnly: Boolean
    ): LiveData<*> {
        // The Long forceRefresh is both the request's target id and, as text, the cache key
        // suffix; networkOnly becomes the loader's forceRefresh flag; requestTime is taken now,
        // before any fetch. Example: forceRefresh 42 gives the keys
        // "uk.co.pelrevan.android.models.NotificationPreference_42" and
        // "app.smhw.notificationPreferenceUpdatedMillis_42".
        return NotificationPreferenceLoader(
            server, requestKey, forceRefresh, user, account,
            this, forceRefresh.toString(), System.currentTimeMillis(), networkOnly, app
        ).asLiveData()
    }

    override fun updatePreference(
        id: Long,
        user: User,
        account: Account,
        server: Server,
        payload: Boolean,
        topicId: Long,
        preferenceStatusChanges: Map<String, Boolean>
    ): LiveData<*> {
        // topicId is the request target and, as text, the cache key suffix, so an update for topic
        // 42 uses the same key strings as a load with 42; payload is passed on as the request's
        // requestKey; the caller observes resultLiveData rather than asLiveData().
        return NotificationPreferenceUpdater(
            server, payload, topicId, preferenceStatusChanges, user, account,
            this, topicId.toString(), System.currentTimeMillis(), app
        ).resultLiveData
    }

    /**
     * Sends a preference update through StoreBackedUpsertOperation; its local hooks only read and
     * write SharedPreferences, and the database hooks do nothing.
     */
    private class NotificationPreferenceUpdater(
        server: Server,
        requestKey: Boolean,
        topicId: Long,
        statusChanges: Map<String, Boolean>,
        user: User,
        account: Account,
        private val repository: NotificationPreferenceRepository,
        private val keySuffix: String,
        private val requestTime: Long,
        app: AppEnvironment
    ) : StoreBackedUpsertOperation<NotificationPreference, NotificationPreferenceItem>(app, user, account, null) {
        /**
         * The request carries topicId and the statusChanges map of String keys to Boolean states
         * exactly as given.
         */
        private val remoteSource = NotificationPreferencesUpdateRequest(
            server, requestKey, topicId, statusChanges
        )
        private val localSource = NotificationPreferenceParser()

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return localSource
        }

        /**
         * Decodes the cached JSON read from background.getPreferences() under the
         * class-name-plus-suffix key; a missing key emits null rather than failing.
         */
        override fun loadFromStore(preference: NotificationPreference?): LiveData<NotificationPreference?> {
            val liveData = MutableLiveData<NotificationPreference?>()

            val sharedPrefs = repository.app.background
                .getPreferences()
            val key = "${NotificationPreference::class.java.name}_$keySuffix"
            val json = sharedPrefs.getString(key, null)

            var item: NotificationPreference? = null

            if (json != null) {
                item = GsonBuilder()
                    .registerTypeAdapter(
                        NotificationPreference::class.java,
                        NotificationPreferenceAdapter()
                    )
                    .create()
                    .fromJson(
                        json,
                        NotificationPreference::class.java);
            }

            liveData.value = item

            return liveData
        }

        override fun loadFromDatabase(preference: NotificationPreference?): LiveData<RepositoryResult<NotificationPreference>?> {
            val liveData = MutableLiveData<RepositoryResult<NotificationPreference>?>()
            // This operation keeps no database copy, so this always emits a success with null
            // data, and saveToDatabase below does nothing.
            liveData.value = RepositoryResult.success(data = null)

            return liveData
        }

        override fun onBeforeStore() {
            // no action
        }

        override fun convertResponse(response: ApiResponse): NotificationPreferenceItem {
            return when (response) {
                is StateHolder -> {
                    NotificationPreferenceItem(response.data as? NotificationPreference)
                }

                is ErrorResponse -> {
                    NotificationPreferenceItem(null).also { item ->
                        item.setError(response.getError())
                    }
                }

                else -> {
                    // A response that is neither a StateHolder nor an ErrorResponse becomes the
                    // error "ASYNC/notification_settings_repository_update/invalidResponseJson".
                    NotificationPreferenceItem(null).also { item ->
                        item.setError("ASYNC/${getCacheKey()}/invalidResponseJson")
                    }
                }
            }
        }

        override fun processResponse(response: NotificationPreferenceItem): RepositoryResult<NotificationPreference?> {
            return saveAndBuildResult(response)
        }

        override fun saveToDatabase(item: NotificationPreference?) {
            // no action
        }

        /**
         * Differs from the loader's key, so a successful update reports
         * "ASYNC/notification_settings_repository_update/ok".
         */
        override fun getCacheKey(): String {
            return "notification_settings_repository_update"
        }

        /**
         * On success, writes the returned preference and requestTime to the named preferences
         * file, then reads the key back and returns that decoded copy. apply() updates the
         * in-memory preferences at once and writes to disk later, so the read-back already sees
         * the new JSON. If the server returned no preference, nothing is written and the result
         * carries whatever was cached before, or null.
         */
        protected fun saveAndBuildResult(item: NotificationPreferenceItem): RepositoryResult<NotificationPreference?> {
            return if (item.getError() == null) {
                val preference = item.getPreference()

                var cachedPreference: NotificationPreference? = null
                // Mode 0 is Context.MODE_PRIVATE.
                val sharedPrefs = repository.app.background
                    .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)

                if (preference != null && sharedPrefs != null) {
                    val editor = sharedPrefs.edit()

                    if (editor != null) {
                        val key = "${NotificationPreference::class.java.name}_$keySuffix"
                        val value = NotificationPreferenceJson.serialize(preference)
                        val updatedEditor = editor.putString(key, value)

                        // The timestamp is the time the updater was built, not when the response
                        // arrived; the loader's shouldFetch compares against this value.
                        updatedEditor?.putLong(
                            "app.smhw.notificationPreferenceUpdatedMillis_$keySuffix",
                            requestTime
                        )?.apply()
                    }
                }

                if (sharedPrefs != null) {
                    val key = "${NotificationPreference::class.java.name}_$keySuffix"
                    val json = sharedPrefs.getString(key, null)

                    if (json != null) {
                        cachedPreference = GsonBuilder()
                            .registerTypeAdapter(
                                NotificationPreference::class.java,
                                NotificationPreferenceAdapter()
                            )
                            .create()
                            .fromJson(
                                json,
                                NotificationPreference::class.java
                            )
                    }
                }

                RepositoryResult.success(
                    "ASYNC/${getCacheKey()}/ok",
                    cachedPreference
                )
            } else {
                RepositoryResult.error(item.getError(), null)
            }
        }
    }

    /**
     * Reads notification preferences through NetworkBoundLoad, using the SharedPreferences cache
     * as the local copy and, through the stored timestamp, to decide whether to fetch.
     */
    private class NotificationPreferenceLoader(
        server: Server,
        requestKey: Boolean,
        targetId: Long,
        user: User,
        account: Account,
        private val repository: NotificationPreferenceRepository,
        private val keySuffix: String,
        private val requestTime: Long,
        private val forceRefresh: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<NotificationPreference, NotificationPreferenceItem>(app, user, account) {
        /**
         * targetId here is the Long forceRefresh that loadPreference received, not the Boolean
         * forceRefresh field of this class.
         */
        private val remoteSource = NotificationPreferencesRequest(server, requestKey, targetId)
        private val localSource = NotificationPreferenceParser()

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return localSource
        }

        /**
         * Emits the cached preference decoded from JSON, or null when nothing is stored under the
         * suffix key.
         */
        override fun loadFromStore(): LiveData<NotificationPreference?> {
            val liveData = MutableLiveData<NotificationPreference?>()

            val sharedPrefs = repository.app.background.getPreferences()
            val key = "${NotificationPreference::class.java.name}_${keySuffix}"
            val json = sharedPrefs.getString(key, null)

            var item: NotificationPreference? = null

            if (json != null) {
                item = GsonBuilder()
                    .registerTypeAdapter(NotificationPreference::class.java, NotificationPreferenceAdapter())
                    .create()
                    .fromJson(json, NotificationPreference::class.java)
            }
            liveData.value = item

            return liveData
        }

        /**
         * Four hours is 14,400,000 ms. With no stored timestamp, the default 0 is older than any
         * current time past 14,400,000, so the first load fetches. With a stored 1,000,000,000 and
         * a current time of 1,010,000,000, the threshold is 995,600,000, so no fetch happens
         * unless forceRefresh is true.
         */
        override fun shouldFetch(preference: NotificationPreference?): Boolean {
            val lastUpdated = repository.app.background
                .getPreferences().getLong(
                    "app.smhw.notificationPreferenceUpdatedMillis_${keySuffix}",
                    0
                )

            // refresh after 4 hours or when a refresh is forced
            return lastUpdated < System.currentTimeMillis() - (60 * 60 * 4 * 1000) ||
                    forceRefresh
        }

        override fun convertResponse(response: ApiResponse): NotificationPreferenceItem {
            return when (response) {
                is StateHolder -> {
                    NotificationPreferenceItem(response.data as? NotificationPreference)
                }

                is ErrorResponse -> {
                    NotificationPreferenceItem(null).also { item ->
                        item.setError(response.getError())
                    }
                }

                else -> {
                    // Unknown response types become the error
                    // "ASYNC/notification_settings_repository_load/invalidResponseJson".
                    NotificationPreferenceItem(null).also { item ->
                        item.setError("ASYNC/${getCacheKey()}/invalidResponseJson")
                    }
                }
            }
        }

        override fun processResponse(response: NotificationPreferenceItem): RepositoryResult<NotificationPreference?> {
            return saveAndBuildResult(response)
        }

        override fun onFetchFailed() {
            // no action
        }

        override fun getCacheKey(): String {
            return "notification_settings_repository_load"
        }

        /**
         * Unlike the updater, this returns the parsed server preference directly rather than a
         * read-back copy. The JSON and requestTime are written only when that preference is
         * non-null, so a null preference leaves the old timestamp in place and the next load may
         * fetch again.
         */
        protected fun saveAndBuildResult(item: NotificationPreferenceItem): RepositoryResult<NotificationPreference?> {
            return if (item.getError() == null) {
                val sharedPrefs = repository.app.background
                    .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                val preference = item.getPreference()

                if (preference != null && sharedPrefs != null) {
                    val editor = sharedPrefs.edit()

                    if (editor != null) {
                        val key = "${NotificationPreference::class.java.name}_$keySuffix"
                        val value = NotificationPreferenceJson.serialize(preference)
                        val updatedEditor = editor.putString(key, value)

                        updatedEditor
                            ?.putLong(
                                "app.smhw.notificationPreferenceUpdatedMillis_$keySuffix",
                                requestTime
                            )
                            ?.apply()
                    }
                }

                RepositoryResult.success(
                    "ASYNC/${getCacheKey()}/ok",
                    item.getPreference()
                )
            } else {
                RepositoryResult.error(item.getError(), null)
            }
        }
    }

}
