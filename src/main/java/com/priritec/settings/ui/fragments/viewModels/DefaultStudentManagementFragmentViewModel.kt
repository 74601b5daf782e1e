/*
 * Builds the signed-in parent's student rows in two steps. It loads her profile and reads the
 * student ids from the profile's raw id list, then loads those users and turns each into a
 * StudentManagementItem. Requests run from a StateFlow into transformLatest, and the profile's
 * results go through a second transformLatest. A newer retry or a newer profile result therefore
 * cancels the student load still running. Both repositories must be set before the first retry.
 * The pull-to-refresh flag is only stored here, for the fragment to read back.
 */
package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.holder.BooleanHolder
import app.repository3.PostRepository
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import com.priritec.settings.ui.fragments.contracts.StudentManagementFragmentContract
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of the student management section: the signed-in parent's profile names her
 * children, whose student records give the rows.
 */
@Keep
internal class DefaultStudentManagementFragmentViewModel(
    app: AppEnvironment
) : BaseFragmentViewModel(app),
    StudentManagementFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /** The fragment sets both before the first retry. */
    private lateinit var profilesRepository: UserSettingsRepository
    /**
     * Read only inside loadStudents, and only once a profile load succeeds with a non-empty id
     * list.
     */
    private lateinit var usersRepository: PostRepository

    private var pullToRefreshEnabled = false

    override fun getProfilesRepository(): UserSettingsRepository = profilesRepository

    override fun setProfilesRepository(studentManagementProfilesRepository: UserSettingsRepository) {
        this.profilesRepository = studentManagementProfilesRepository
    }

    override fun getUsersRepository(): PostRepository = usersRepository

    override fun setUsersRepository(usersRepository: PostRepository) {
        this.usersRepository = usersRepository
    }

    override fun isPullToRefreshEnabled(): Boolean = pullToRefreshEnabled

    override fun setPullToRefreshEnabled(enabled: Boolean) {
        pullToRefreshEnabled = enabled
    }

    /** Nothing loads until retry; a newer retry cancels the load still running. */
    private val requests = MutableStateFlow<BooleanHolder?>(null)
    private val dataSet: LiveData<RepositoryResult<List<StudentManagementItem>>> =
        requests.filterNotNull().transformLatest { request ->
            emitAll(loadProfile(request.flag).transformLatest { profile ->
                when (profile.status) {
                    RepositoryResult.Status.LOADING -> emit(RepositoryResult.loading<List<StudentManagementItem>>(null))
                    RepositoryResult.Status.ERROR -> emit(RepositoryResult.error<List<StudentManagementItem>>(profile.resultCode ?: "ASYNC/profiles_repository_load/error", null))
                    RepositoryResult.Status.SUCCESS -> emitAll(
                        loadStudents(BaseAppEntity.readListOfLongsFromRawData(profile.data?.userStudentIdsRaw), request.flag)
                    )
                }
            })
        }.asLiveData()

    override fun getDataSet(): LiveData<RepositoryResult<List<StudentManagementItem>>> = dataSet

    override fun retry(hasChanged: Boolean) {
        requests.value = BooleanHolder(hasChanged)
    }

    /**
     * Passes the user's own type, or an empty string when that is null, and takes forceRefresh
     * from the retry's flag.
     */
    private fun loadProfile(forceRefresh: Boolean): Flow<RepositoryResult<Profile>> =
        requestRepositoryFlow("profiles_repository_load") { data ->
            profilesRepository.fetchUserSettings(
                data.dataAccessId, data.user, data.account, data.server, false, data.user.type ?: "", forceRefresh
            )
        }

    /** A parent with no children has no rows; no request is sent for them. */
    @Suppress("UNCHECKED_CAST")
    private fun loadStudents(ids: List<Long>, forceRefresh: Boolean): Flow<RepositoryResult<List<StudentManagementItem>>> {
        if (ids.isEmpty()) return flowOf(RepositoryResult.success("ASYNC/users_repository_load/ok", emptyList()))
        // The savePosts result is cast to an untyped result. mapData then keeps only the User
        // entries of a list, dropping any other entries. Data that is not a list becomes null.
        return requestRepositoryLiveData("users_repository_load") { data ->
            usersRepository.savePosts(
                data.dataAccessId, data.user, data.account, data.server, false, UserType.STUDENT.code, ids, forceRefresh
            ) as LiveData<RepositoryResult<Any?>>
        }.asFlow().map { result ->
            result.mapData { users -> (users as? List<*>)?.filterIsInstance<User>()?.map(::toItem) }
        }
    }

    /**
     * Null names become empty strings. The avatar is set only when the user has one; otherwise the
     * item keeps its own default.
     */
    private fun toItem(user: User): StudentManagementItem = StudentManagementItem().also { item ->
        item.id = user.id
        item.forename = user.forename ?: ""
        item.surname = user.surname ?: ""
        item.lastActivityMillis = user.lastActivityAt
        user.avatar?.let { item.avatar = it }
    }
}
