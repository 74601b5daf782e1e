package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.holder.BooleanHolder
import app.repository3.RepositoryResult
import app.repository3.ServerSettingsRepository
import app.repository3.UserSettingsRepository
import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of the personal details section: the signed-in user's profile, the school private
 * info it names (whether the school signs its users in by SSO), and the updates of the email,
 * password and title sent from the form.
 */
@Keep
internal class DefaultPersonalDetailsFragmentViewModel(
    private val app: AppEnvironment
) : BaseFragmentViewModel(app),
    PersonalDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /**
     * The fragment sets both before the first retry; reading them earlier throws.
     */
    private lateinit var profilesRepository: UserSettingsRepository
    private lateinit var schoolPrivateInfosRepository: ServerSettingsRepository

    override fun getProfilesRepository(): UserSettingsRepository = profilesRepository

    override fun setProfilesRepository(personalDetailsProfileRepository: UserSettingsRepository) {
        this.profilesRepository = personalDetailsProfileRepository
    }

    override fun getSchoolPrivateInfosRepository(): ServerSettingsRepository = schoolPrivateInfosRepository

    override fun setSchoolPrivateInfosRepository(schoolPrivateInfosRepository: ServerSettingsRepository) {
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
    private val schoolPrivateInfo = _schoolPrivateInfo.filterNotNull().transformLatest {
        emitAll(loadSchoolPrivateInfo(it.officeId, it.hasChanged))
    }.asLiveData()

    /** Each update replaces the one observed before it. */
    private val profileUpdates = MutableLiveData<ProfileUpdate>()
    private val observableUpdateProfile: LiveData<RepositoryResult<Profile>> = profileUpdates.switchMap { update ->
        saveProfile(update)
    }

    override fun getProfile(): LiveData<RepositoryResult<Profile>> = profile

    override fun getSchoolPrivateInfo(): LiveData<RepositoryResult<SchoolPrivateInfo>> = schoolPrivateInfo

    override fun getObservableUpdateProfile(): LiveData<RepositoryResult<Profile>> = observableUpdateProfile

    override fun retryProfile(hasChanged: Boolean) {
        _profile.value = BooleanHolder(hasChanged)
    }

    override fun retrySchoolPrivateInfo(officeId: Long, hasChanged: Boolean) {
        _schoolPrivateInfo.value = SchoolPrivateInfoRequest(officeId, hasChanged)
    }

    override fun updateProfile(profileId: Long, email: String?, password: String?, title: String?) {
        profileUpdates.value = ProfileUpdate(profileId, email, password, title)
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
    private fun loadSchoolPrivateInfo(officeId: Long, forceRefresh: Boolean): Flow<RepositoryResult<SchoolPrivateInfo>> =
        requestRepositoryFlow("school_private_infos_repository_load") { data ->
            schoolPrivateInfosRepository.loadSettings(
                data.dataAccessId,
                data,
                false,
                officeId,
                forceRefresh
            ) as Flow<RepositoryResult<SchoolPrivateInfo>>
        }

    /**
     * The email, new password and title go out; the name, avatar and the rest are left unsent.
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
                null,
                null,
                null,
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

    private class ProfileUpdate(val profileId: Long, val email: String?, val password: String?, val title: String?)
}
