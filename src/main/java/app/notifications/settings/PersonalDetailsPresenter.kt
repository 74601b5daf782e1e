/*
 * Drives a personal-details form: it loads the user's profile through a view model, then the
 * school private info that the profile points to, and binds both to the form together. A
 * refreshing flag mirrors load and update progress and shows or hides the form's progress
 * indicator. Profile saves are reported back through a third observed result, which shows a
 * success message or passes an error code to the view. The access id, the flags, the profile and
 * the private info go through a Bundle so the screen survives recreation. Observation begins on
 * the first onStart, so the view and view model must be set first.
 */
package app.notifications.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import app.contracts.FormFieldsHolder
import app.contracts.PersonalDetailsContract
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType

class PersonalDetailsPresenter : BaseStatefulPresenter(), PersonalDetailsContract {
    private var viewContract: FormFieldsHolder? = null
    private var viewModel: PersonalDetailsFragmentContract.ViewModel? = null

    override var dataAccessId: Long = 0L
        set(value) {
            field = value
            viewModel?.dataAccessId = field
            viewModel?.retryProfile(false)
        }

    override fun setViewContract(viewContract: FormFieldsHolder) {
        this.viewContract = viewContract
    }

    override fun setViewModel(viewModelContract: PersonalDetailsFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    /**
     * Gives false when no profile is loaded or its reduced user type is null. A loaded STUDENT
     * profile gives false, and any other type gives true.
     */
    override fun isNonStudent(): Boolean =
        profile?.reducedUserType != null && profile?.reducedUserType != UserType.STUDENT

    private var connected: Boolean = true

    override fun isConnected(): Boolean {
        return connected
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun retry() {
        // Re-sends the current refreshing value so the view's progress indicator matches the
        // stored state before the reload starts.
        setRefreshing(isRefreshing())
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retryProfile(false)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // The id is assigned first, so its setter may start a profile reload before the other
            // fields are restored.
            dataAccessId = it.getLong(KEY_ACCESS_ID)
            setRefreshing(it.getBoolean(KEY_IS_REFRESHING))
            initialized = it.getBoolean(KEY_INITIALIZED)
            connected = it.getBoolean(KEY_CONNECTED)
            // The profile and private info are stored under their class names, and they come back
            // null when no entry was saved.
            profile = it.getParcelable(Profile::class.java.name)
            schoolPrivateInfo = it.getParcelable(SchoolPrivateInfo::class.java.name)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_ACCESS_ID, dataAccessId)
        outState.putBoolean(KEY_IS_REFRESHING, isRefreshing())
        outState.putBoolean(KEY_INITIALIZED, isInitialized())
        outState.putBoolean(KEY_CONNECTED, isConnected())
        outState.putParcelable(Profile::class.java.name, profile)
        outState.putParcelable(SchoolPrivateInfo::class.java.name, schoolPrivateInfo)
    }

    private var initialized: Boolean = false

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    private var refreshing: Boolean = false

    /**
     * Keeps the flag and the progress indicator in step; every change of loading state in this
     * class goes through here.
     */
    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        viewContract?.setProgressVisible(refreshing)
    }

    fun isRefreshing(): Boolean = refreshing

    // Starts observing the view model the first time it is read
    private val lazyInit: Unit by lazy {
        // The three observations run independently. loadProfile requests the private info once a
        // profile arrives, and the loadSchoolPrivateInfo observer then receives it.
        loadProfile()
        loadSchoolPrivateInfo()
        observeProfileUpdates()
    }

    override fun onStart() {
        lazyInit
    }

    private var profile: Profile? = null

    fun updateProfile(profile: Profile?, silent: Boolean) {
        this.profile = profile
        // The form is always rebound with both the profile and the current private info.
        // bindProfile gets !silent, so every call here, which passes false, sends true.
        viewContract?.bindProfile(profile, schoolPrivateInfo, !silent)
    }

    override fun getProfile() = profile

    private var schoolPrivateInfo: SchoolPrivateInfo? = null

    override fun getSchoolPrivateInfo(): SchoolPrivateInfo? = schoolPrivateInfo

    /**
     * Only stored and read here; no load or update result in this class changes it.
     */
    private var hasPendingUpdate: Boolean = false

    override fun hasPendingUpdate(): Boolean {
        return hasPendingUpdate
    }

    override fun setPendingUpdate(hasPendingUpdate: Boolean) {
        this.hasPendingUpdate = hasPendingUpdate
    }

    fun updateSchoolPrivateInfo(schoolPrivateInfo: SchoolPrivateInfo?, silent: Boolean) {
        this.schoolPrivateInfo = schoolPrivateInfo
        // Rebinds with the kept profile, so the form shows both values whichever of the two
        // results arrives last.
        viewContract?.bindProfile(profile, schoolPrivateInfo, !silent)
    }

    private fun loadProfile() {
        viewContract?.let { viewContract ->
            viewModel?.profile?.observe(
                viewContract,
                Observer { result ->
                    if (result != null) {
                        when (result.status) {
                            RepositoryResult.Status.SUCCESS -> {
                                setRefreshing(false)
                                (result.data as Profile?)?.let { profile ->
                                    updateProfile(profile, false)
                                    // The private info is fetched only after a profile arrives,
                                    // using the id that profile carries. A null profile clears the
                                    // stored one and fetches nothing.
                                    viewModel?.retrySchoolPrivateInfo(profile.schoolPrivateInfoId, false)
                                } ?: updateProfile(null, false)
                            }
                            RepositoryResult.Status.ERROR -> setRefreshing(false)
                            // Error and loading results only switch the progress indicator, and
                            // the last bound profile stays in the form.
                            RepositoryResult.Status.LOADING -> setRefreshing(true)
                            else -> Unit
                        }
                    }
                }
            )
        }
    }

    private fun loadSchoolPrivateInfo() {
        viewContract?.let { viewContract ->
            viewModel?.schoolPrivateInfo?.observe(
                viewContract,
                Observer { result ->
                    if (result != null) {
                        // As with the profile, a successful null result clears the stored private
                        // info, while other statuses leave it unchanged.
                        when (result.status) {
                            RepositoryResult.Status.SUCCESS -> {
                                (result.data as SchoolPrivateInfo?)?.let { info ->
                                    updateSchoolPrivateInfo(info, false)
                                } ?: updateSchoolPrivateInfo(null, false)
                            }
                            else -> Unit
                        }
                    }
                }
            )
        }
    }

    private fun observeProfileUpdates() {
        viewContract?.let { viewContract ->
            viewModel?.observableUpdateProfile?.observe(
                viewContract,
                Observer { result ->
                    if (result != null) {
                        when (result.status) {
                            RepositoryResult.Status.SUCCESS -> {
                                setRefreshing(false)
                                // The profile returned by the update replaces the stored one, even
                                // when its data is null.
                                updateProfile(result.data as Profile?, false)
                                viewContract.showUpdateSuccess()
                            }
                            RepositoryResult.Status.ERROR -> {
                                setRefreshing(false)
                                // On failure the form is redrawn from the last stored profile. The
                                // error code then goes to the view, or an empty string when the
                                // result has none.
                                updateProfile(profile, false)
                                viewContract.onUpdateResult(result.resultCode ?: "")
                            }
                            RepositoryResult.Status.LOADING -> setRefreshing(true)
                            else -> Unit
                        }
                    }
                }
            )
        }
    }
}

/**
 * Keys shared by saveState and restoreState; the profile and private info use their class names
 * instead.
 */
private const val KEY_ACCESS_ID: String = "dataAccessId"
private const val KEY_IS_REFRESHING: String = "refreshing"
private const val KEY_INITIALIZED: String = "initialized"
private const val KEY_CONNECTED: String = "connected"
