package invitescreen

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.base.ContentViewProvider
import fragmentargs.InviteCodeHost
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.School

/**
 * The invite-code entry view (app.invite.ui.InviteCodeView) as its fragment, presenter and code
 * check see it: the code input, the progress view, the school shown on the button, and the
 * outcomes of a check. The host's action names (perform the action, move on, the focus view) are
 * defaults over the view's own.
 */
interface ActionControl : InviteCodeHost.ActionControl, ContentViewProvider {

    fun onViewCreated()

    fun getInviteCodeInput(): EditText?

    /** The view shown while a code is checked. */
    fun getSecondaryView(): View?

    fun getNextButton(): Button?

    fun showSchoolName(school: School?)

    fun submitInviteCode()

    fun onInviteCodeValidated(inviteCode: InviteCodeValidation)

    fun showInviteExpired()

    fun showFailureMessage()

    fun showErrorMessage()

    fun showInvalidCodeMessage()

    fun showMessage(msg: String)

    fun openAddChildScreen()

    fun onTabStateChanged(schoolId: Int, state: Boolean)

    fun onPageSelected()

    fun onPageDeselected()

    override fun getFocusView(): View? = getInviteCodeInput()

    override fun performAction() = submitInviteCode()

    override fun onNext() = openAddChildScreen()
}
