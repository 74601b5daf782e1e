package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import android.net.Uri
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * View model of the settings hub: the signed-in user's profile, the school private info it names,
 * and the profile updates (name, avatar) sent from the hub.
 */
@Keep
internal class DefaultSettingsFragmentViewModel(
    app: AppEnvironment
) : ProfileSettingsViewModel(app),
    SettingsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    override fun getSchoolPrivateInfo(): LiveData<RepositoryResult<SchoolPrivateInfo?>> = schoolPrivateInfoLoad

    /** The avatar goes out as its image; every other field is left unsent. */
    override fun updateProfileAvatar(profileId: Long, imageUri: Uri) {
        sendUpdate(ProfileUpdate(profileId, avatar = imageUri))
    }

    /** The name goes out as the forename; every other field is left unsent. */
    override fun updateProfileName(profileId: Long, userName: String) {
        sendUpdate(ProfileUpdate(profileId, name = userName))
    }
}
