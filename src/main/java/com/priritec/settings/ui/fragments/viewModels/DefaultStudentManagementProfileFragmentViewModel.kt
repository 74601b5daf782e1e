/*
 * Loads the managed student's profile for the data access id. When the student has an identity id,
 * it then loads the recovery PIN for that identity. It emits the student first, then again for
 * each PIN result. Requests run from a StateFlow into transformLatest, and the profile's results
 * go through a second transformLatest. A newer retry or a newer profile result therefore cancels
 * the PIN load still running. Both repositories must be set before the first retry.
 */
package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import android.net.Uri
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.data.factories.ServerLiveDataFactory
import app.holder.BooleanHolder
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import com.priritec.settings.data.models.StudentInviteCode
import com.priritec.settings.ui.fragments.contracts.StudentManagementProfileFragmentContract
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of a managed student's profile: the student of the data access id (the child the
 * parent opened), with the recovery PIN of the student's identity once that has loaded.
 */
@Keep
internal class DefaultStudentManagementProfileFragmentViewModel(
    app: AppEnvironment
) : BaseFragmentViewModel(app),
    StudentManagementProfileFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /** The fragment sets both before the first retry. */
    private lateinit var profilesRepository: UserSettingsRepository
    private lateinit var userInviteCodeRepository: ServerLiveDataFactory

    override fun getProfilesRepository(): UserSettingsRepository = profilesRepository

    override fun setProfilesRepository(studentManagementProfilesRepository: UserSettingsRepository) {
        this.profilesRepository = studentManagementProfilesRepository
    }

    override fun getUserInviteCodeRepository(): ServerLiveDataFactory = userInviteCodeRepository

    override fun setUserInviteCodeRepository(studentManagementProfileUserInviteCodesRepository: ServerLiveDataFactory) {
        this.userInviteCodeRepository = studentManagementProfileUserInviteCodesRepository
    }

    /** Nothing loads until retry; a newer retry cancels the load still running. */
    private val requests = MutableStateFlow<BooleanHolder?>(null)
    private val dataSet: LiveData<RepositoryResult<StudentManagementItem>> =
        requests.filterNotNull().transformLatest { request ->
            emitAll(loadStudent(request.flag).transformLatest { profile ->
                val item = profile.data?.let(::toItem)
                emit(profile.mapData { item })
                // The PIN comes from the student's identity; without one, or when it fails to load,
                // the student is shown without it.
                val identityId = profile.data?.userIdentityId
                // For a student with an identity, the order is: the profile's results up to
                // SUCCESS, then SUCCESS with the item and no PIN, then one SUCCESS for each PIN
                // result.
                if (profile.status == RepositoryResult.Status.SUCCESS && item != null && identityId != null) {
                    emitAll(loadRecoveryPin(identityId).map { pin ->
                        item.recoveryPin = pin.data?.pin
                        RepositoryResult.success(profile.resultCode, item)
                    })
                }
            })
        }.asLiveData()

    override fun getDataSet(): LiveData<RepositoryResult<StudentManagementItem>> = dataSet

    override fun retry(hasChanged: Boolean) {
        requests.value = BooleanHolder(hasChanged)
    }

    /**
     * Always asks for the student type, rather than the signed-in user's own type.
     */
    private fun loadStudent(forceRefresh: Boolean): Flow<RepositoryResult<Profile>> =
        requestRepositoryFlow("profiles_repository_load") { data ->
            profilesRepository.fetchUserSettings(
                data.dataAccessId, data.user, data.account, data.server, false, UserType.STUDENT.code, forceRefresh
            )
        }

    /**
     * The invite code repository's create call receives the identity id, and its result is cast to
     * a StudentInviteCode result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadRecoveryPin(identityId: Long): Flow<RepositoryResult<StudentInviteCode>> =
        requestRepositoryLiveData("user_invite_code_repository_load") { data ->
            userInviteCodeRepository.create(
                data.dataAccessId, data.user, data.account, data.server, false, identityId, false
            ) as LiveData<RepositoryResult<StudentInviteCode>>
        }.asFlow()

    /**
     * Null names and a null email become empty strings. The avatar URL is parsed into a Uri only
     * when present.
     */
    private fun toItem(profile: Profile): StudentManagementItem = StudentManagementItem().also { item ->
        item.id = profile.id
        item.forename = profile.userForename ?: ""
        item.surname = profile.userSurname ?: ""
        item.lastActivityMillis = profile.userInfoLastActivityAt
        item.email = profile.userInfoEmail ?: ""
        profile.userAvatarImageUrl?.let { item.avatar = Uri.parse(it) }
    }
}
