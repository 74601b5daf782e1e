/*
 * Reads and updates a user's class groups. A background thread edits the user's favourite class
 * group list and saves it to the server. A network-bound loader serves the cached groups and
 * refreshes them from the server when they are stale or when forced. The loader replaces the
 * cached table inside one transaction and records the fetch time in preferences, which the
 * staleness check reads on the next load. Results reach callers as RepositoryResult values
 * carrying ASYNC/... codes.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.ClassGroupsParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ClassGroups
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model2.QuerySpec
import app.web.request.ClassGroupsRequest
import app.web.request.RemoteSource
import uk.co.pelrevan.android.async.UpdateDetailsSaveRequest
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserPrivateInfo
import kotlin.concurrent.thread

class ClassGroupRepository(app: AppEnvironment) : BaseRepository(app), NotificationSettingsRepository {

    /**
     * Edits a copy of the favourite ids, then processes the save request and reads its result
     * straight after. For example, with [3, 7], classGroupId 7 and isFavourite false give [3], and
     * classGroupId 9 with isFavourite true gives [3, 7, 9]. An id already present with isFavourite
     * true is left unchanged.
     */
    private fun saveFavouriteClassGroup(
        user: User,
        classGroupId: Long,
        isFavourite: Boolean,
        account: Account,
        server: Server,
        email: Boolean,
        repository: ClassGroupRepository,
        callback: Function1<RepositoryResult<Any?>, Unit>
    ) {
        val favourites = ArrayList(user.favouriteClassGroupIds)
        val iterator = favourites.iterator()
        var found = false
        while(iterator.hasNext()) {
            val groupId = iterator.next()
            if (groupId == classGroupId) {
                found = true
                if (!isFavourite) { iterator.remove() }
                break
            }
        }
        // Only add the group when it is not already a favourite
        if (isFavourite && !found) {
            favourites.add(classGroupId)
        }
        // The update sends a new User carrying only the id and the new favourites; user.id must be
        // non-null or the !! throws.
        val updatedUser = User()
        updatedUser.id = user.id!!
        updatedUser.favouriteClassGroupIds = favourites
        val saveRequest = UpdateDetailsSaveRequest(
            account,
            server,
            email,
            updatedUser,
            UserPrivateInfo(),
            user.id!!,
            user.type,
            null,
            false
        )
        saveRequest.process(repository.app.background)
        val result = saveRequest.result
        // Only the exact ok code counts as success. Any other code is passed on as the error code,
        // and a missing result becomes ASYNC/updateDetailsSave/invalidResponseJson.
        if (result?.result == "ASYNC/updateDetailsSave/ok") {
            callback.invoke(RepositoryResult.success(null, true))
        } else {
            val errorMessage = result?.result ?: "ASYNC/updateDetailsSave/invalidResponseJson"
            callback.invoke(RepositoryResult.error(errorMessage, false))
        }
    }

    override fun fetchNotificationSettings(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        email: Boolean,
        schoolId: Long,
        isForced: Boolean,
        callback: Function1<RepositoryResult<Any?>, Unit>
    ) {
        // Runs on a new thread, passing schoolId as the class group id and isForced as the
        // favourite flag. The callback is moved back to the UI thread.
        thread {
            saveFavouriteClassGroup(user, schoolId, isForced, account, server, email, this) { result ->
                app.runOnUiThread { callback.invoke(result) }
            }
        }
    }

    override fun observeNotificationSettings(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        email: Boolean,
        schoolId: Long,
        isForced: Boolean
    ): NotificationSettingsData = ClassGroupFetcher(
        server,
        email,
        schoolId,
        user,
        account,
        this,
        userId,
        System.currentTimeMillis(),
        isForced,
        app
    ).asLiveData()


    class ClassGroupFetcher(
        server: Server,
        email: Boolean,
        schoolId: Long,
        user: User,
        account: Account,
        private val repository: ClassGroupRepository,
        private val userId: Long,
        private val currentTimeMillis: Long,
        private val isForced: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

        private val router: RemoteSource = ClassGroupsRequest(server, email, schoolId)
        override fun getRouter(): RemoteSource = router

        private val apiService: JsonParser = ClassGroupsParser()
        override fun getApiService(): JsonParser = apiService

        private val cacheKey: String = "class_group_collection"
        override fun getCacheKey(): String = cacheKey

        // Items that are not ClassGroup instances are dropped. An error response keeps its error
        // code with an empty list, and any other response type is reported as invalidResponseJson.
        protected override fun convertResponse(response: ApiResponse): ClassGroups = when (response) {
            is ItemHolder -> {
                val resultGroups = ArrayList<ClassGroup>()
                for (classGroup in response.items) {
                    if (classGroup is ClassGroup) {
                        resultGroups.add(classGroup)
                    }
                }
                ClassGroups(resultGroups)
            }
            is ErrorResponse -> ClassGroups(emptyList<ClassGroup>()).apply {
                error = response.error
            }
            else -> ClassGroups(emptyList<ClassGroup>()).apply {
                error = "ASYNC/$cacheKey/invalidResponseJson"
            }
        }

        override fun onFetchFailed() = Unit

        // Reads at most 200 cached rows and keeps only ClassGroup entries. Setting value directly
        // requires the main thread.
        override fun loadFromStore(): NotificationSettingsData {
            val liveData = MutableLiveData<List<ClassGroup>>()
            val dao = repository.app.getDatabaseFor(userId).getResettableDao()
            val spec = QuerySpec().apply {
                setLimit(200)
            }
            val classGroups = dao.queryAll(null, spec).filterIsInstance<ClassGroup>()
            liveData.value = classGroups
            return liveData
        }

        override fun shouldFetch(item: Any?): Boolean {
            // The stored item must be a non-null List or the cast throws; its contents play no
            // part in the refresh decision.
            return needsRefresh(item as List<*>)
        }

        // Refetch when the last update is more than four hours old, or when forced
        private fun needsRefresh(data: List<*>): Boolean {
            // A missing timestamp reads as 0, so the first load always fetches. For example,
            // lastFetch 1,000,000 and now 15,000,000 give an expiry of 600,000; lastFetch is not
            // older, so no fetch happens unless isForced.
            val lastFetch = repository.app.background.preferences.getLong("app.smhw.classGroupsUpdatedMillis", 0L)
            val expiry = System.currentTimeMillis() - 14400000L
            return lastFetch < expiry || isForced
        }

        override fun processResponse(item: Any?): RepositoryResult<Any?> {
            return processItem(item as ClassGroups)
        }

        private fun processItem(item: ClassGroups): RepositoryResult<Any?> {
            val errorResult = item.error
            return if(errorResult == null){
                // The clear and the inserts share one transaction, so the cache is replaced as a
                // whole. The update time is written afterwards and only on success, so an error
                // result leaves the old time in place.
                repository.app.getDatabaseFor(userId).runInTransaction {
                    cacheClassGroups(repository,
                        userId,
                        item,
                        currentTimeMillis)
                    null
                }
                val prefs = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                prefs?.edit()?.putLong("app.smhw.classGroupsUpdatedMillis", currentTimeMillis)?.apply()
                RepositoryResult.success("ASYNC/$cacheKey/ok",item.classGroups)
            } else RepositoryResult.error(errorResult, null)
        }

        companion object {

            /**
             * Empties the whole resettable table first, so groups missing from the response leave
             * the cache; groups with id 0 are not stored.
             */
            private fun cacheClassGroups(repository: ClassGroupRepository, userId: Long, item: ClassGroups, currentTimeMillis: Long) {
                val classGroupTyDao = repository.app.getDatabaseFor(userId).getResettableDao()
                classGroupTyDao.clear()
                for (item in item.classGroups ) {
                    if (item.id != 0L) {
                        item.cachedAt = currentTimeMillis
                        classGroupTyDao.insert(item)
                    }
                }
            }
        }

    }
}
