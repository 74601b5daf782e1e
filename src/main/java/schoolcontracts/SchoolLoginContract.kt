package schoolcontracts

import app.state.SessionState
import invitescreen.ActionControl
import uk.co.pelrevan.android.models.School

/**
 * State of the invite-code step (settings and sign-in): the chosen school, the code typed for it
 * (kept as its password), whether a check is running and whether the school was loaded; saved
 * with the fragment. The code host's names (select the school, the entered code, the brand
 * colour) are defaults over these.
 */
interface SchoolLoginContract : SessionState {
    var school: School?
    var password: String?
    var isRefreshing: Boolean
    var isInitialized: Boolean

    fun setViewContract(viewContract: ActionControl)

    fun setSchoolBrandColor(brandColor: Int, resetCurrentSchoolColor: Boolean)

    fun selectSchool(school: School?) {
        this.school = school
    }

    fun getEnteredInviteCode(): String? = password

    fun getPendingCode(): String? = password

    fun setBrandColor(color: Int, disabled: Boolean) = setSchoolBrandColor(color, disabled)
}
