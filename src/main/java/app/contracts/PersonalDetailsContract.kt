package app.contracts

import app.state.SessionState
import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * The personal details presenter (app.notifications.settings.PersonalDetailsPresenter) as its
 * fragment and form use it: it loads the profile and its school private info through the view
 * model and hands them to the form.
 */
interface PersonalDetailsContract : SessionState {

    override var dataAccessId: Long

    fun setViewContract(viewContract: FormFieldsHolder)

    fun setViewModel(viewModelContract: PersonalDetailsFragmentContract.ViewModel)

    /** Starts observing the view model; the view and view model are set first. */
    fun onStart()

    /** Reloads the profile. */
    fun retry()

    fun isNonStudent(): Boolean

    /** Titles (Mr, Ms, Dr...) are kept for staff and parents, who are addressed by them. */
    fun isUserTitleEnabled(): Boolean = isNonStudent()

    fun isConnected(): Boolean

    fun setConnected(connected: Boolean)

    fun isInitialized(): Boolean

    fun setInitialized(initialized: Boolean)

    fun getProfile(): Profile?

    fun getSchoolPrivateInfo(): SchoolPrivateInfo?

    fun hasPendingUpdate(): Boolean

    fun setPendingUpdate(hasPendingUpdate: Boolean)
}
