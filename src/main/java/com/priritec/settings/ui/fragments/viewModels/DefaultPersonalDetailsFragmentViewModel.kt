package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * View model of the personal details section: the signed-in user's profile, the school private
 * info it names (whether the school signs its users in by SSO), and the updates of the email,
 * password and title sent from the form.
 */
@Keep
internal class DefaultPersonalDetailsFragmentViewModel(
    app: AppEnvironment
) : ProfileSettingsViewModel(app),
    PersonalDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    @Suppress("UNCHECKED_CAST")
    override fun getSchoolPrivateInfo(): LiveData<RepositoryResult<SchoolPrivateInfo>> =
        schoolPrivateInfoLoad as LiveData<RepositoryResult<SchoolPrivateInfo>>

    /** The email, new password and title go out; the name, avatar and the rest are left unsent. */
    override fun updateProfile(profileId: Long, email: String?, password: String?, title: String?) {
        sendUpdate(ProfileUpdate(profileId, email = email, password = password, title = title))
    }
}
