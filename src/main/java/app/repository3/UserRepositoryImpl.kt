/*
 * Builds LiveData loaders for cached user records. One loader serves a class group, the other a
 * list of user ids. Both follow the same cycle: read from the per-user database, check a "last
 * updated" timestamp in preferences, call a remote request, and convert its parsed response into a
 * UserItem or Users holder. processResponse then writes the fetched users in one database
 * transaction and stamps the timestamp key with the time captured when the loader was created. A
 * zero class group id short-circuits to an error without creating any loader.
 */
package app.repository3

import android.AppEnvironment
import android.accounts.Account
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.homework.JsonParser
import app.homework.UserListResponseParser
import app.homework.UserResponseParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.KeyedStore
import app.model.UserItem
import app.model.Users
import app.model2.QuerySpec
import app.web.request.RemoteSource
import app.web.request.UserDetailRequest
import app.web.request.UserListRequest
import java.util.Collections
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class UserRepositoryImpl(app: AppEnvironment) : BaseRepository(app), PostRepository {
    override fun observePosts(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        refresh: Boolean,
        userType: String,
        classGroupId: Long,
        forceFetch: Boolean
    ): LiveData<RepositoryResult<Any?>> {

        // Captured once here and passed in as cachedAt, so every row stored by this load and its
        // preferences timestamp share one value.
        val time = System.currentTimeMillis()

        val cgrpIdString = classGroupId.toString()

        // A classGroupId of 0 yields an already-populated error LiveData, so no request or
        // database read happens.
        return if (classGroupId == 0L) {
            MutableLiveData(
                RepositoryResult.error(
                    "ASYNC/profiles_repository_load/error", null
                )
            )
        } else {
            UserLoader(
                app, this, server, refresh, userType,
                classGroupId, user, account, userId, time, cgrpIdString, forceFetch
            ).asLiveData()
        }
    }

    override fun savePosts(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        refresh: Boolean,
        userType: String,
        userIds: List<Long>,
        forceFetch: Boolean
    ): LiveData<RepositoryResult<Any?>> {

        val time = System.currentTimeMillis()

        // Joins the ids with underscores, for example [3, 7, 9] becomes "3_7_9". The result is the
        // suffix of the preferences key, so each distinct id list, including its order, gets its
        // own timestamp.
        val sb = StringBuffer()

        var p = 0
        for (b in userIds) {
            if (p++ > 0) sb.append('_')
            sb.append(b)
        }

        return UsersByIdsLoader(
            app, this, server, refresh, userType,
            userIds, user, account, userId, time, sb, forceFetch
        ).asLiveData()
    }

    private class UserLoader(
        app: AppEnvironment,
        private val repository: UserRepositoryImpl,
        server: Server,
        refresh: Boolean,
        userType: String,
        private val classGroupId: Long,
        user: User,
        account: Account,
        private val userId: Long,
        private val cachedAt: Long,
        private val classGroupIdString: String,
        private val forceFetch: Boolean
    ) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

        private val remoteSource = UserDetailRequest(
            server, refresh, userType, classGroupId
        )
        private val localStore = UserResponseParser(userType)

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return localStore
        }

        override fun getCacheKey(): String {
            return operationName
        }

        /**
         * The user argument is not consulted. Staleness depends only on the timestamp for this
         * class group and on forceFetch, with the same four-hour window as CachedFetch.
         */
        protected fun shouldFetch(user: User?): Boolean {

            val lastFetch = repository.app
                .getBackground()
                .getPreferences()
                .getLong("app.smhw.classGroupStudentsUpdatedMillis_${classGroupIdString}", 0)
            val maxAge = 240 * 60 * 1000L
            return lastFetch < (System.currentTimeMillis() - maxAge) || forceFetch
        }

        /**
         * A KeyedStore is looked up by the User class name; a missing entry or one of another type
         * gives a null user with no error set. An ErrorResponse carries its own message, and any
         * other type gets the "/invalidResponseJson" code for this operation.
         */
        override fun convertResponse(response: ApiResponse): UserItem {

            return if (response is KeyedStore) {
                UserItem(
                    response[User::class.java.getName()] as? User
                )
            } else {
                if (response is ErrorResponse) UserItem(null).apply {
                    error = response.getErrorMessage()
                } else {
                    UserItem(null).apply { error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
                }
            }
        }

        private fun cacheUser(repository: UserRepositoryImpl, userId: Long, item: UserItem, cachedAt: Long) {
            val dao = repository.app.getDatabaseFor(userId).profileDao
            // A null user or an id of 0 is skipped, so nothing is written for those. Otherwise the
            // row is stamped with cachedAt before insertion.
            item.user?.let {
                if (it.id != 0L) {
                    it.setCachedAt(cachedAt)
                    dao.insert(it)
                }
            }
        }

        override fun processResponse(data: Any?): RepositoryResult<Any?> {

            val response = data as UserItem

            // On success the user is stored inside a transaction, and only after that the
            // timestamp is written. If the insert throws, the key is not refreshed and the next
            // load fetches again.
            return if (response.error == null) {
                repository.app
                    .getDatabaseFor(userId)
                    .runInTransaction {
                        cacheUser(repository, userId, response, cachedAt)
                    }
                val prefs: SharedPreferences? = repository.app.getBackground().getSharedPreferences(
                    "uk.co.pelrevan.android.SatchelApp", 0
                )
                if (prefs != null) {
                    // commit = false makes the androidx edit helper call apply, so the write
                    // finishes asynchronously and this method does not wait for it.
                    prefs!!.edit(commit = false) {
                        putLong(
                            "app.smhw.classGroupStudentsUpdatedMillis_${classGroupIdString}",
                            cachedAt
                        )
                    }
                }
                RepositoryResult.success(
                    "ASYNC/${getCacheKey()}/ok", response.user
                )
            } else {
                // An error yields no data, so the caller does not get the cached user on this
                // path.
                RepositoryResult.error(response.error!!, null)
            }
        }

        override fun onFetchFailed() {}

        /**
         * LiveData.value may only be set from the main thread, so this lookup runs synchronously
         * on the caller's thread.
         */
        override fun loadFromStore(): LiveData<Any?> {

            val live = MutableLiveData<Any?>()

            val dao = repository.app.getDatabaseFor(userId).profileDao

            // The spec is built but not used by the lookup below
            QuerySpec().setLimit(200)
            // Looks the record up by classGroupId through findUser, the same DAO method the
            // id-list loader calls with single user ids.
            live.value = dao.findUser(classGroupId)

            return live
        }

        /**
         * Bridges the untyped override to the typed overload above. The cast succeeds for null or
         * a User, matching what loadFromStore places in its LiveData.
         */
        override fun shouldFetch(data: Any?): Boolean {
            return shouldFetch(data as User?)
        }

        /**
         * Shared by both loaders, so their status codes all begin "ASYNC/users_repository_load/".
         */
        private val operationName = "users_repository_load"
    }


    private class UsersByIdsLoader(
        app: AppEnvironment,
        private val repository: UserRepositoryImpl,
        server: Server,
        refresh: Boolean,
        userType: String,
        private val profileIds: List<Long>,
        user: User,
        account: Account,
        private val userId: Long,
        private val cachedAt: Long,
        private val sb: StringBuffer,
        private val forceFetch: Boolean
    ) : NetworkBoundLoad<Any?, Any?>(app, user, account) {
        private val remoteSource = UserListRequest(
            server, refresh, userType, profileIds
        )
        private val localStore = UserListResponseParser(userType)

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return localStore
        }

        override fun getCacheKey(): String {
            return operationName
        }

        /**
         * As in UserLoader, the list argument is ignored. The key suffix is the underscore-joined
         * id string built in savePosts, read through the string template.
         */
        protected fun shouldFetch(profiles: List<*>?): Boolean {

            val lastFetch = repository.app
                .getBackground()
                .getPreferences()
                .getLong("app.smhw.classGroupStudentsUpdatedMillis_${sb}", 0)
            val maxAge = 240 * 60 * 1000L
            return lastFetch < (System.currentTimeMillis() - maxAge) || forceFetch
        }

        override fun convertResponse(response: ApiResponse): Users {

            return if (response is ItemHolder) {
                val users = ArrayList<User>()
                val items: List<*> = response.items

                // Items that are not User instances are dropped silently, so [User, other, User]
                // yields a two-element list.
                for (item in items) {
                    if (item is User) users.add(item as User)
                }
                Users(users)
            } else if (response is ErrorResponse) {
                // Failure holders carry an empty list, so processResponse never stores rows from
                // an error response.
                Users(Collections.emptyList()).apply {
                    error = response.getErrorMessage()
                }
            } else {
                Users(Collections.emptyList()).apply { error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
            }
        }

        private fun cacheUsers(repository: UserRepositoryImpl, userId: Long, item: Users, cachedAt: Long) {
            val dao = repository.app.getDatabaseFor(userId).profileDao
            // Entries with an id of 0 are skipped. Every stored row gets the same cachedAt.
            for (u in item.users) {
                if (u.id != 0L) {
                    u.setCachedAt(cachedAt)
                    dao.insert(u)
                }
            }
        }

        override fun processResponse(data: Any?): RepositoryResult<Any?> {

            val response = data as Users

            // Same order as in UserLoader: the transaction first, then the asynchronous timestamp
            // write, then a success carrying the fetched list rather than a database re-read.
            return if (response.error == null) {
                repository.app
                    .getDatabaseFor(userId)
                    .runInTransaction {
                        cacheUsers(repository, userId, response, cachedAt)
                    }
                val prefs: SharedPreferences? = repository.app.getBackground().getSharedPreferences(
                    "uk.co.pelrevan.android.SatchelApp", 0
                )
                if (prefs != null) {
                    prefs!!.edit(commit = false) {
                        putLong("app.smhw.classGroupStudentsUpdatedMillis_${sb}", cachedAt)
                    }
                }
                RepositoryResult.success(
                    "ASYNC/${getCacheKey()}/ok", response.users
                )
            } else {
                RepositoryResult.error(response.error!!, null)
            }
        }

        override fun onFetchFailed() {}

        override fun loadFromStore(): LiveData<Any?> {

            val live = MutableLiveData<Any?>()

            // Repeated ids are collapsed before lookup, so [5, 5, 8] performs two findUser calls.
            val dao = repository.app.getDatabaseFor(userId).profileDao

            val spec = QuerySpec()
            spec.setLimit(200)
            // Each requested user is looked up by id; ids with no cached row are left out.
            live.value = profileIds.distinct().mapNotNull { dao.findUser(it) }

            return live
        }

        /**
         * The cast accepts null or any List, which is what loadFromStore produces.
         */
        override fun shouldFetch(data: Any?): Boolean {
            return shouldFetch(data as List<*>?)
        }

        private val operationName = "users_repository_load"
    }
}
