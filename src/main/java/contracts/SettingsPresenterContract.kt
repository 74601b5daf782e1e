package contracts

import android.net.Uri
import android.os.Bundle
import app.state.SessionState
import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * The settings hub's presenter: it holds the profile and school private info the view shows, the
 * data access id its view model loads for, and the research call to action.
 */
interface SettingsPresenterContract : SessionState {

    override var dataAccessId: Long

    fun setViewContract(viewContract: ActionView)

    fun setViewModel(viewModelContract: SettingsFragmentContract.ViewModel)

    /** Starts observing the view model (once). */
    fun onStart()

    /** Loads the profile again. */
    fun retry()

    fun setUserVisible(visible: Boolean)

    fun onAlertAction(data: Bundle)

    fun getProfile(): Profile?

    fun applyProfile(profile: Profile?, animate: Boolean)

    fun setSchoolPrivateInfo(schoolPrivateInfo: SchoolPrivateInfo?)

    fun setSchoolPrivateInfoFailed(schoolPrivateInfoFailed: Boolean)

    fun isUpdatingUser(): Boolean

    fun setUpdatingUser(updating: Boolean)

    fun isResearchCtaVisible(): Boolean

    fun setResearchCtaVisible(visible: Boolean)

    fun getResearchCommunityCtaUri(): Uri

    fun setResearchCommunityCtaUri(uri: Uri)

    /** The name of the file a photo is being taken into. */
    fun getLabel(): String?

    fun setLabel(label: String?)

    fun setAvatarUri(uri: Uri?)
}
