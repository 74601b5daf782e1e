/*
 * Builds LiveData for invite codes: create wraps a StudentInviteCodeLoader and load wraps a
 * ParentInviteCodeLoader, each a NetworkBoundLoad given a request, a JSON parser and a set of
 * hooks. In each loader, convertResponse maps the ApiResponse to an item carrying either a code or
 * an error, and processResponse turns that item into a RepositoryResult. A successful code is kept
 * only in the loader's own field, so loadFromStore sees it only within the same loader instance.
 * Both loaders return the same cache key, so they emit the same result and error messages.
 */
package app.data.factories

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.invites.ParentInviteCodeItem
import app.invites.StudentInviteCodeItem
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.StateHolder
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.settings.parser.ParentInviteCodeParser
import app.settings.parser.StudentInviteCodeParser
import app.web.request.ParentInviteCodeRemoteSource
import app.web.request.RemoteSource
import com.priritec.settings.data.models.ParentInviteCode
import com.priritec.settings.data.models.StudentInviteCode
import requests2.IdentityRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class InviteCodeRepository(
    app: AppEnvironment
) : BaseRepository(app), ServerLiveDataFactory {

    override fun create(
        required: Long,
        user: User,
        account: Account,
        server: Server,
        requestKey: Boolean,
        forceRefresh: Long,
        networkOnly: Boolean
    ): LiveData<*> {
        // The forceRefresh argument becomes the target id of the IdentityRequest, and required
        // picks the database whose transaction wraps the save; a new loader is built on every
        // call, so no state carries over between calls.
        return StudentInviteCodeLoader(
            server, requestKey, forceRefresh, user, account, this, required, app
        ).asLiveData()
    }

    override fun load(
        databaseId: Long,
        user: User,
        account: Account,
        server: Server,
        requestKey: Boolean,
        networkOnly: Boolean
    ): LiveData<*> {
        // databaseId is used twice: as the id sent by ParentInviteCodeRemoteSource and as the key
        // for getDatabaseFor when the result is saved.
        return ParentInviteCodeLoader(
            server, requestKey, databaseId, user, account, this, app
        ).asLiveData()
    }

    private class StudentInviteCodeLoader(
        server: Server,
        requestKey: Boolean,
        targetId: Long,
        user: User,
        account: Account,
        private val repository: InviteCodeRepository,
        private val databaseId: Long,
        app: AppEnvironment
    ) : NetworkBoundLoad<StudentInviteCode, StudentInviteCodeItem>(app, user, account) {
        private val remoteSource = IdentityRequest(server, requestKey, targetId)
        private val localSource = StudentInviteCodeParser()
        /**
         * Starts null and is set only by a successful saveAndBuildResult, so loadFromStore on a
         * fresh loader emits null.
         */
        private var inviteCode: StudentInviteCode? = null

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return localSource
        }

        override fun loadFromStore(): LiveData<StudentInviteCode?> {
            val liveData = MutableLiveData<StudentInviteCode?>()
            // setValue on MutableLiveData must be called on the main thread; each call makes a new
            // LiveData holding a snapshot, so later changes to inviteCode do not reach it.
            liveData.value = inviteCode
            return liveData
        }

        override fun shouldFetch(item: StudentInviteCode?): Boolean {
            // invite codes are always fetched
            return true
        }

        override fun convertResponse(response: ApiResponse): StudentInviteCodeItem {
            return when (response) {
                is StateHolder -> {
                    // A StateHolder whose data is not a StudentInviteCode gives an item with a
                    // null code and no error, which saveAndBuildResult then reports as success
                    // with null data.
                    StudentInviteCodeItem(response.data as? StudentInviteCode)
                }

                is ErrorResponse -> {
                    StudentInviteCodeItem(null).also { item ->
                        item.setError(response.getError())
                    }
                }

                else -> {
                    // Any other ApiResponse type becomes an error, e.g.
                    // "ASYNC/user_invite_code_repository_load/invalidResponseJson".
                    StudentInviteCodeItem(null).also { item ->
                        item.setError("ASYNC/${getCacheKey()}/invalidResponseJson")
                    }
                }
            }
        }

        override fun processResponse(response: StudentInviteCodeItem): RepositoryResult<*> {
            return saveAndBuildResult(response)
        }

        /**
         * Only a null error counts as success: the code is stored in inviteCode inside a
         * transaction on the database chosen by databaseId, and the result carries the message
         * "ASYNC/user_invite_code_repository_load/ok" with the same code; otherwise the item's
         * error passes through with null data.
         */
        protected fun saveAndBuildResult(item: StudentInviteCodeItem): RepositoryResult<*> {
            return if (item.getError() == null) {
                repository.app.getDatabaseFor(databaseId).runInTransaction {
                    inviteCode = item.getInviteCode()
                }

                RepositoryResult.success(
                    "ASYNC/${getCacheKey()}/ok",
                    item.getInviteCode()
                )
            } else {
                RepositoryResult.error(item.getError(), null)
            }
        }

        override fun onFetchFailed() {
            // no action
        }

        /**
         * ParentInviteCodeLoader returns the same key, so student and parent results and errors
         * carry identical message strings.
         */
        override fun getCacheKey(): String {
            return "user_invite_code_repository_load"
        }
    }

    private class ParentInviteCodeLoader(
        server: Server,
        requestKey: Boolean,
        private val databaseId: Long,
        user: User,
        account: Account,
        private val repository: InviteCodeRepository,
        app: AppEnvironment
    ) : NetworkBoundLoad<ParentInviteCode, ParentInviteCodeItem>(app, user, account) {
        private val remoteSource = ParentInviteCodeRemoteSource(server, requestKey, databaseId)
        private val localSource = ParentInviteCodeParser()
        private var inviteCode: ParentInviteCode? = null

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return localSource
        }

        override fun loadFromStore(): LiveData<ParentInviteCode?> {
            val liveData = MutableLiveData<ParentInviteCode?>()
            liveData.value = inviteCode
            return liveData
        }

        override fun shouldFetch(item: ParentInviteCode?): Boolean {
            // invite codes are always fetched
            return true
        }

        override fun convertResponse(response: ApiResponse): ParentInviteCodeItem {
            return when (response) {
                is StateHolder -> {
                    // As in the student loader, data of another type yields a null code without an
                    // error and ends as a success with null data.
                    ParentInviteCodeItem(response.data as? ParentInviteCode)
                }

                is ErrorResponse -> {
                    ParentInviteCodeItem(null).also { item ->
                        item.setError(response.getError())
                    }
                }

                else -> {
                    ParentInviteCodeItem(null).also { item ->
                        item.setError("ASYNC/${getCacheKey()}/invalidResponseJson")
                    }
                }
            }
        }

        override fun processResponse(response: ParentInviteCodeItem): RepositoryResult<*> {
            return saveAndBuildResult(response)
        }

        /**
         * Works like the student save: with no error, the parent code goes into inviteCode inside
         * a transaction on the database for databaseId, which is also the id the request was sent
         * for.
         */
        protected fun saveAndBuildResult(item: ParentInviteCodeItem): RepositoryResult<*> {
            return if (item.getError() == null) {
                repository.app.getDatabaseFor(databaseId).runInTransaction {
                    inviteCode = item.getInviteCode()
                }

                RepositoryResult.success(
                    "ASYNC/${getCacheKey()}/ok",
                    item.getInviteCode()
                )
            } else {
                RepositoryResult.error(item.getError(), null)
            }
        }

        override fun onFetchFailed() {
            // no action
        }

        override fun getCacheKey(): String {
            return "user_invite_code_repository_load"
        }

    }

}
