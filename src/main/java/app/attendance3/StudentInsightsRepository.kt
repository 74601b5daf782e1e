/*
 * Caches a student's insight as JSON in shared preferences and refreshes it through
 * NetworkBoundLoad. queryAll builds a StudentInsightLoader keyed by the student id. The loader
 * reads the cache with loadFromJsonCache and fetches when isCacheStale says so. On success it
 * stores the insight via toJson along with the fetch time, both under keys that end in the same
 * id.
 */
package app.attendance3

import android.accounts.Account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.attendance2.StudentInsightItem
import android.AppEnvironment
import app.homework.JsonParser
import app.json.attendance.StudentInsightAdapter
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.StateHolder
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.web.request.RemoteSource

import attendance.api.StudentInsightsRequest
import attendance.response.StudentInsightParser

import com.priritec.attendance.data.models.StudentInsight

import com.google.gson.GsonBuilder
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class StudentInsightsRepository constructor(app: AppEnvironment) : BaseRepository(app),
    LiveQuerySource {

    override fun queryAll(
        id: Long, user: User, account: Account,
        server: Server, useV1App: Boolean, refresh: Boolean
    ): LiveData<*> {
        val timestamp = System.currentTimeMillis()
        // The id as text names both preference keys; for example, id 42 gives
        // com.priritec.attendance.data.models.StudentInsight_42 and
        // app.smhw.studentInsightUpdatedMillis_42.
        val key = id.toString()

        return StudentInsightLoader(
            server,
            useV1App,
            id,
            user,
            account,
            this,
            key,
            timestamp,
            refresh,
            app
        ).asLiveData()
    }

    class StudentInsightLoader(
        server: Server,
        useV1Api: Boolean,
        studentId: Long,
        user: User,
        account: Account,
        private val repository: StudentInsightsRepository,
        private val insightKey: String,
        private val timestamp: Long,
        private val forceRefresh: Boolean,
        app: AppEnvironment,
    ) : NetworkBoundLoad<StudentInsight?, StudentInsightItem>(
        app,
        user,
        account
    ) {

        private val localSource: RemoteSource = StudentInsightsRequest(server, useV1Api, studentId)
        private val converter: JsonParser =
            StudentInsightParser()
        private val loadTag = "student_insights_repository_load"

        /**
         * Reads the cache synchronously with setValue, so it must run on the main thread; the
         * value is null when nothing is cached.
         */
        override fun loadFromStore(): LiveData<StudentInsight?> {
            val liveData = MutableLiveData<StudentInsight?>()
            val result = repository.loadFromJsonCache(insightKey)
            liveData.value = result
            return liveData
        }

        override fun shouldFetch(data: StudentInsight?): Boolean {
            return isCacheStale(data)
        }

        /**
         * A StateHolder whose data is not a StudentInsight gives a null insight with no error,
         * which saveResult reports as success with null data.
         */
        override fun convertResponse(response: ApiResponse): StudentInsightItem {
            return when (response) {
                is StateHolder -> StudentInsightItem(response.data as? StudentInsight)
                is ErrorResponse -> StudentInsightItem(null).apply {
                    error = response.error
                }
                else -> StudentInsightItem(null).apply {
                    error = "ASYNC/${getCacheKey()}/invalidResponseJson"
                }
            }
        }

        override fun processResponse(item: StudentInsightItem): RepositoryResult<StudentInsight?> {
            return saveResult(item)
        }

        private fun saveResult(data: StudentInsightItem): RepositoryResult<StudentInsight?> {
            return when {
                // An error result carries null data and leaves both cached preference entries
                // untouched.
                data.error != null -> {
                    RepositoryResult.error(resultCode = data.error, data = null)
                }
                else -> {
                    // save in the cache
                    val preferences = repository.app.background.preferences
                    // A null insight stores nothing, not even the timestamp, so the cache stays
                    // stale and the next query fetches again; apply() updates memory at once and
                    // writes to disk in the background.
                    data.studentInsight?.let { insight ->
                        preferences.edit()
                            ?.putString("${StudentInsight::class.java.name}_${insightKey}", insight.toJson())
                            ?.putLong("app.smhw.studentInsightUpdatedMillis_${insightKey}", timestamp)
                            ?.apply()
                    }

                    // pass the new result back to the caller
                    RepositoryResult.success(
                        resultCode = "ASYNC/${getCacheKey()}/ok", data = data.studentInsight
                    )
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
         * Returns true if the cache needs updating.
         */

        private fun isCacheStale(data: StudentInsight?): Boolean {
            // stale once the last update is more than four hours old
            return (repository.app.background.preferences.getLong(
                "app.smhw.studentInsightUpdatedMillis_${insightKey}",
                0
            ) < System.currentTimeMillis() - 14400000L) || forceRefresh
        }
    }

    /**
     * Reads the cached insight stored under [insightKey], or null if none is stored.
     */

    private fun loadFromJsonCache(insightKey: String): StudentInsight? {
        // getString gives null when the key is absent, so let is skipped and the function returns
        // null. Otherwise the return inside let leaves the function with the parsed value, using a
        // new Gson built on each call.
        return app.background.preferences.getString(
            "${StudentInsight::class.java.name}_${insightKey}",
            null
        )?.let {
            // This uses the same adapter as toJson, so the stored JSON reads back the same way.
            val builder = GsonBuilder().apply {
                registerTypeAdapter(StudentInsight::class.java, StudentInsightAdapter())
            }
            return builder.create().fromJson(it, StudentInsight::class.java)
        }
    }

}
