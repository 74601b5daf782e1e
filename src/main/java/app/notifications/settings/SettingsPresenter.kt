/*
 * Drives a profile settings screen. It subscribes to three view-model streams (profile, school
 * private info and profile updates), copies their status into flags, and redraws the whole profile
 * view through showProfile on each change. A successful profile load or update stores the profile
 * and then asks the view model for the matching school private info, whose success is drawn by
 * applySchoolPrivateInfo. Observers are attached once by a lazy block on the first onStart, so the
 * view contract and view model must be set before it. The profile, school info, some flags and the
 * CTA link are saved to and restored from a Bundle.
 */
package app.notifications.settings

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.ui.actions.ActionType
import app.repository3.RepositoryResult.Status.ERROR
import app.repository3.RepositoryResult.Status.LOADING
import app.repository3.RepositoryResult.Status.SUCCESS
import app.state.BaseStatefulPresenter
import app.web.LinkProvider
import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract
import settings.NameFormFragment
import contracts.ActionView
import contracts.SettingsPresenterContract

class SettingsPresenter(fragment : NameFormFragment) : BaseStatefulPresenter(), SettingsPresenterContract {
    companion object {
        /**
         * Fallback for the research CTA link, used at construction and when a restored bundle
         * holds no link.
         */
        private val defaultUri = LinkProvider.researchCommunityUri()
    }

    private var viewContract: ActionView? = null
    private var viewModel: SettingsFragmentContract.ViewModel? = null
    /**
     * Unlike retry, setting it only forwards the id and does not start a reload.
     */
    override var dataAccessId: Long = 0
        set(value) {
            field = value
            viewModel?.dataAccessId = value
        }
    private var profile: Profile? = null
    private var schoolPrivateInfo: SchoolPrivateInfo? = null
    private var label: String? = null
    private var avatarUri: Uri? = null
    private var userLoadFailed: Boolean = false
    private var userEditMode: Boolean = false
    private var updatingUser: Boolean = false
    private var researchCommunityCtaUri: Uri = defaultUri
    /**
     * Set to true on a profile load or update error and to false on loading or success; it is
     * passed to showProfile on every render.
     */
    private var schoolPrivateInfoFailed: Boolean = false
    /**
     * Changed only through setResearchCtaVisible and read at every render.
     */
    private var researchCtaVisible : Boolean = false

    // Starts observing the view model only once, on the first start.
    private val initializer = lazy {
        // If the view contract or view model is missing at the first onStart, each observer
        // returns without subscribing, and the lazy block never runs again.
        observeProfile()
        observeSchoolPrivateInfo()
        observeProfileUpdates()
    }

    private fun ensureInitialized() = initializer.value

    private fun observeProfile() {
        val activity = viewContract ?: return
        val viewModel = viewModel ?: return

        viewModel.getProfile()?.observe(activity, Observer { info ->
            if (info != null) {

                when (info.status) {
                    ERROR -> {
                        setUpdatingUser(false)
                        setSchoolPrivateInfoFailed(true)
                        // Flags are updated before applyProfile because showProfile reads them; an
                        // error draws the cached profile again.
                        applyProfile(getProfile(), true)
                    }
                    LOADING -> {
                        // While loading, the cached profile is shown with the updating flag on.
                        setUpdatingUser(true)
                        setSchoolPrivateInfoFailed(false)
                        applyProfile(getProfile(), true)
                    }
                    SUCCESS -> {
                        setUpdatingUser(false)
                        setSchoolPrivateInfoFailed(false)
                        applyProfile(info.data as Profile?, true)
                        // A school info reload follows each successful profile; a null profile or
                        // null id requests id 0.
                        this.viewModel?.retrySchoolPrivateInfo((info.data as Profile?)?.schoolPrivateInfoId
                                ?: 0, false)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun observeSchoolPrivateInfo() {
        val activity = viewContract ?: return
        val viewModel = viewModel ?: return

        viewModel.getSchoolPrivateInfo()?.observe(activity, Observer { info ->
            if (info != null) {

                when (info.status) {
                    // Only success is drawn, so loading and error leave the view showing the
                    // previous school info.
                    SUCCESS -> applySchoolPrivateInfo(info.data as SchoolPrivateInfo?, true)
                    else -> {
                    }
                }
            }
        })
    }

    private fun observeProfileUpdates() {
        val activity = viewContract ?: return
        val viewModel = viewModel ?: return

        viewModel.getObservableUpdateProfile()?.observe(activity, Observer { info ->
            if (info != null) {
                when (info.status) {
                    // Handled like observeProfile, so an update result replaces the shown profile
                    // and starts the same school info reload.
                    SUCCESS -> {
                        setUpdatingUser(false)
                        setSchoolPrivateInfoFailed(false)
                        applyProfile(info.data as Profile?, true)
                        this.viewModel?.retrySchoolPrivateInfo((info.data as Profile?)?.schoolPrivateInfoId?: 0, false)
                    }
                    LOADING -> {
                        setUpdatingUser(true)
                        setSchoolPrivateInfoFailed(false)
                        applyProfile(getProfile(), true)
                    }
                    ERROR -> {
                        setUpdatingUser(false)
                        setSchoolPrivateInfoFailed(true)
                        applyProfile(getProfile(), true)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun setViewContract(viewContract: ActionView) {
        this.viewContract = viewContract
    }

    override fun setViewModel(viewModelContract: SettingsFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    override fun onAlertAction(data: Bundle) {
        // The action name is read under ActionType's class-name key and compared ignoring case; a
        // null or any other value does nothing.
        val type = data.getString(ActionType::class.java.name)
        type?.let {
            if (type.equals("ALERT_REMOVE_AVATAR", true)) {
                viewContract?.removeAvatar()
            } else if (type.equals("ALERT_TAKE_PHOTO", true)) {
                viewContract?.takePhoto()
            }
        }
    }

    override fun setUpdatingUser(updating: Boolean) {
        this.updatingUser = updating
    }

    override fun isResearchCtaVisible(): Boolean {
        return researchCtaVisible
    }


    override fun setLabel(label: String?) {
        this.label = label
    }

    override fun getLabel(): String? {
        return label
    }

    override fun onStart() {
        ensureInitialized()
    }

    override fun isUpdatingUser(): Boolean {
        return this.updatingUser
    }

    override fun setResearchCommunityCtaUri(uri: Uri) {
        this.researchCommunityCtaUri = uri
    }

    override fun getResearchCommunityCtaUri(): Uri {
        return researchCommunityCtaUri
    }

    override fun setResearchCtaVisible(visible: Boolean) {
        this.researchCtaVisible = visible
    }

    override fun setAvatarUri(uri: Uri?) {
        this.avatarUri = uri
    }

    fun setProfile(profile: Profile?) {
        this.profile = profile
    }




    /**
     * The label, avatar URI, CTA visibility and school-info failure flag are not written here, and
     * restoreState leaves them as they are.
     */
    override fun saveState(outState: Bundle) {
        outState.putParcelable(Profile::class.java.name, getProfile())
        outState.putParcelable(SchoolPrivateInfo::class.java.name, getSchoolPrivateInfo())
        outState.putBoolean("userLoadFailed", userLoadFailed)
        outState.putBoolean("userEditMode", userEditMode)
        outState.putBoolean("updatingUser", isUpdatingUser())
        outState.putParcelable("researchCommunityCtaUri", getResearchCommunityCtaUri())
    }

    override fun retry() {
        viewModel?.dataAccessId = dataAccessId
        // Only the profile is reloaded directly; the school info reload follows from the SUCCESS
        // branch in observeProfile.
        viewModel?.retryProfile(false)
    }

    override fun getProfile(): Profile? {
        return profile
    }

    fun getSchoolPrivateInfo(): SchoolPrivateInfo? {
        return schoolPrivateInfo
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            setProfile(it.getParcelable(Profile::class.java.name))
            setSchoolPrivateInfo(it.getParcelable(SchoolPrivateInfo::class.java.name))
            userLoadFailed = it.getBoolean("userLoadFailed")
            userEditMode = it.getBoolean("userEditMode")
            setUpdatingUser(it.getBoolean("updatingUser"))
            // A missing link falls back to defaultUri, so the field stays non-null.
            setResearchCommunityCtaUri(it.getParcelable("researchCommunityCtaUri") ?: defaultUri)
        }
    }

    override fun setSchoolPrivateInfo(schoolPrivateInfo: SchoolPrivateInfo?) {
        this.schoolPrivateInfo = schoolPrivateInfo
    }

    override fun setSchoolPrivateInfoFailed(schoolPrivateInfoFailed: Boolean) {
        this.schoolPrivateInfoFailed = schoolPrivateInfoFailed
    }

    fun isSchoolPrivateInfoFailed(): Boolean {
        return schoolPrivateInfoFailed
    }

    /**
     * Stores the profile, then renders it with the cached school info and current flags; animate
     * is inverted into the last argument, and all calls in this class pass true, so the view
     * receives false.
     */
    override fun applyProfile(profile: Profile?, animate: Boolean) {
        setProfile(profile)
        viewContract?.showProfile(profile, getSchoolPrivateInfo(), this.isResearchCtaVisible(), isUpdatingUser(), isSchoolPrivateInfoFailed(), !animate)
    }

     /**
      * Stores the info and renders it with the cached profile through the same showProfile call,
      * so the profile and school info are drawn together.
      */
     fun applySchoolPrivateInfo(info: SchoolPrivateInfo?, animate: Boolean) {
        setSchoolPrivateInfo(info)
        viewContract?.showProfile(profile, info, this.isResearchCtaVisible(), isUpdatingUser(), isSchoolPrivateInfoFailed(), !animate)
    }
}
