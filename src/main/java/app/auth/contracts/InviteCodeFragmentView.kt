package app.auth.contracts

import android.view.View
import android.widget.Button
import android.widget.EditText
import invitescreen.ActionControl
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.School

/**
 * The sign-in screen's code view (a PIN or an invite code) as the code step's fragment, presenter
 * and requests see it: the code step's view under its own names, with the code step's names as
 * defaults over them. Its next button submits the code; the sign-in step has no add-child step.
 */
interface InviteCodeFragmentView : ActionControl {

    fun inflateLayout()

    fun onSchoolChanged(school: School?)

    fun getInviteCodeEditText(): EditText?

    fun getSubmitButton(): Button?

    fun getContainerView(): View?

    fun showInviteRequest(inviteCode: InviteCodeValidation)

    fun showNetworkError()

    fun showNotRecognised()

    fun showPinDisabledAlert()

    fun showPinExpiredAlert()

    fun showMaxCountAlert()

    fun openRecoverPassword()

    fun applyButtonColor(color: Int, force: Boolean)

    fun onDetached()

    override fun onViewCreated() = inflateLayout()

    override fun getInviteCodeInput(): EditText? = getInviteCodeEditText()

    override fun getNextButton(): Button? = getSubmitButton()

    override fun showSchoolName(school: School?) = onSchoolChanged(school)

    override fun onInviteCodeValidated(inviteCode: InviteCodeValidation) = showInviteRequest(inviteCode)

    override fun showInviteExpired() = showNotRecognised()

    override fun showFailureMessage() = showNetworkError()

    override fun showErrorMessage() = showNetworkError()

    override fun showInvalidCodeMessage() = showNotRecognised()

    override fun onNext() = submitInviteCode()

    override fun openAddChildScreen() {}

    override fun onTabStateChanged(schoolId: Int, state: Boolean) {}

    override fun onPageSelected() {}

    override fun onPageDeselected() {}
}
