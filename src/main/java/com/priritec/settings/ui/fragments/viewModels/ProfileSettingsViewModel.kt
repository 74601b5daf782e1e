package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.holder.BooleanHolder
import app.repository3.RepositoryResult
import app.repository3.ServerSettingsRepository
import app.repository3.UserSettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * What the settings hub and its personal details section load and send alike: the signed-in user's
 * profile, the school private info it names, and the profile updates sent from the screen.
 */
internal abstract class ProfileSettingsViewModel(app: AppEnvironment) : BaseFragmentViewModel(app) {

    /**
     * The fragment sets both before the first retry; reading them earlier throws.
     */
    private lateinit var profilesRepository: UserSettingsRepository
    private lateinit var schoolPrivateInfosRepository: ServerSettingsRepository

    fun getProfilesRepository(): UserSettingsRepository = profilesRepository

    fun setProfilesRepository(profilesRepository: UserSettingsRepository) {
        this.profilesRepository = profilesRepository
    }

    fun getSchoolPrivateInfosRepository(): ServerSettingsRepository = schoolPrivateInfosRepository

    fun setSchoolPrivateInfosRepository(schoolPrivateInfosRepository: ServerSettingsRepository) {
        this.schoolPrivateInfosRepository = schoolPrivateInfosRepository
    }

    /**
     * Nothing loads until retryProfile sets a holder; a newer request cancels the load still running.
     */
    private val _profile = MutableStateFlow<BooleanHolder?>(null)
    private val profile = _profile.filterNotNull().transformLatest {
        emitAll(loadProfile(it.flag))
    }.asLiveData()

    private val _schoolPrivateInfo = MutableStateFlow<SchoolPrivateInfoRequest?>(null)
    protected val schoolPrivateInfoLoad = _schoolPrivateInfo.filterNotNull().transformLatest {
        emitAll(loadSchoolPrivateInfo(it.officeId, it.hasChanged))
    }.asLiveData()

    /** Each update replaces the one observed before it. */
    private val profileUpdates = MutableLiveData<ProfileUpdate>()
    private val observableUpdateProfile: LiveData<RepositoryResult<Profile>> = profileUpdates.switchMap { update ->
        saveProfile(update)
    }

    fun getProfile(): LiveData<RepositoryResult<Profile>> = profile

    fun getObservableUpdateProfile(): LiveData<RepositoryResult<Profile>> = observableUpdateProfile

    fun retryProfile(hasChanged: Boolean) {
        _profile.value = BooleanHolder(hasChanged)
    }

    fun retrySchoolPrivateInfo(officeId: Long, hasChanged: Boolean) {
        _schoolPrivateInfo.value = SchoolPrivateInfoRequest(officeId, hasChanged)
    }

    /** Sends the given fields of the profile; a field left null is left unsent. */
    protected fun sendUpdate(update: ProfileUpdate) {
        profileUpdates.value = update
    }

    private fun loadProfile(forceRefresh: Boolean): Flow<RepositoryResult<Profile>> =
        requestRepositoryFlow("profiles_repository_load") { data ->
            profilesRepository.fetchUserSettings(
                data.dataAccessId,
                data.user,
                data.account,
                data.server,
                false,
                data.user.type ?: "",
                forceRefresh
            )
        }

    @Suppress("UNCHECKED_CAST")
    private fun loadSchoolPrivateInfo(officeId: Long, forceRefresh: Boolean): Flow<RepositoryResult<SchoolPrivateInfo?>> =
        requestRepositoryFlow("school_private_infos_repository_load") { data ->
            schoolPrivateInfosRepository.loadSettings(
                data.dataAccessId,
                data,
                false,
                officeId,
                forceRefresh
            ) as Flow<RepositoryResult<SchoolPrivateInfo?>>
        }

    /**
     * The name goes out as the forename, the avatar as its image, and the email, new password and
     * title as they are; every other field is left unsent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun saveProfile(update: ProfileUpdate): LiveData<RepositoryResult<Profile>> =
        requestRepositoryLiveData("profiles_repository_update") { data ->
            profilesRepository.saveUserProfile(
                update.profileId,
                data.user,
                data.account,
                data.server,
                false,
                update.name,
                null,
                update.avatar,
                null,
                false,
                null,
                update.email,
                update.password,
                update.title,
                false
            ) as LiveData<RepositoryResult<Profile>>
        }

    private class SchoolPrivateInfoRequest(val officeId: Long, val hasChanged: Boolean)

    protected class ProfileUpdate(
        val profileId: Long,
        val name: String? = null,
        val avatar: Uri? = null,
        val email: String? = null,
        val password: String? = null,
        val title: String? = null
    )
}
