package contracts

import android.os.Bundle
import app.state.SessionState
import fragmentargs.ResultHostFragment
import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * The settings' parent confirm step's presenter (app.notifications.settings.InviteCodePresenter):
 * it holds the validated invite code the code step handed on and draws it on the view. As the
 * step's ResultHostFragment.Presenter, the settings activity hands it the validation
 * (showInviteCode) and the confirm button sends the code (clearInviteCode, the name the button's
 * listener calls); the sign-in terms step's members (sign in or register, the option, going back)
 * have nothing to do here.
 */
interface InviteCodeContract : SessionState, ResultHostFragment.Presenter {

    fun attachView(viewContract: InviteCodeView)

    /** The fragment's name for attachView. */
    fun setViewContract(viewContract: InviteCodeView) = attachView(viewContract)

    fun isSubmittable(): Boolean

    fun setButtonState(submittable: Boolean, refreshing: Boolean)

    fun getValidation(): InviteCodeValidation?

    fun setValidation(validation: InviteCodeValidation?, animate: Boolean)

    fun refreshValidation()

    fun updateSchoolBrandColor(color: Int, animate: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun onViewDestroyed()

    override fun saveState(outState: Bundle)

    override fun restoreState(savedInstanceState: Bundle?)

    /** A parent adding a child from the settings is signed in. */
    override val isSignedIn: Boolean
        get() = true

    override fun getInviteCode(): String? = getValidation()?.code

    override fun showInviteCode(validation: InviteCodeValidation?, animated: Boolean) = setValidation(validation, animated)

    override fun setBrandColor(color: Int, disabled: Boolean) = updateSchoolBrandColor(color, disabled)

    override fun clearInviteCode() = submit()

    override fun onSubmit() = submit()

    /** Sends the code through the view (its link request). */
    override fun submit()

    override fun setOption(checked: Boolean, notify: Boolean) {}

    override fun goBack() {}

    override fun showLogin() {}

    override fun showRegister() {}

    override fun onViewCreated() {}

    override fun onStart() {}
}
