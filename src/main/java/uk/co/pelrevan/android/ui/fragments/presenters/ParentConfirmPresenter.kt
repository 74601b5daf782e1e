package uk.co.pelrevan.android.ui.fragments.presenters

import android.os.Bundle
import app.auth.contracts.TermsFragmentView
import fragmentargs.ResultHostFragment
import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * The sign-in screen's parent-confirm (terms) step: it keeps the validated invite code the code
 * step handed on and whether the parent agreed, draws them on the view, opens the legal pages and,
 * once she agreed, moves on to the parent-create step.
 */
class ParentConfirmPresenter : ResultHostFragment.Presenter {

    var view: TermsFragmentView? = null

    private var validation: InviteCodeValidation? = null
    private var agreed = false
    private var brandColor = 0

    /** A parent coming through the sign-in screen's code step has no account yet: she registers. */
    override val isSignedIn: Boolean
        get() = false

    override fun getInviteCode(): String? = validation?.code

    override fun setOption(checked: Boolean, notify: Boolean) {
        agreed = checked
        view?.onAgreeToggled(checked)
    }

    override fun showInviteCode(validation: InviteCodeValidation?, animated: Boolean) {
        this.validation = validation
        view?.bindValidation(validation, agreed, brandColor, animated)
    }

    override fun setBrandColor(color: Int, disabled: Boolean) {
        brandColor = color
        view?.bindValidation(validation, agreed, color, disabled)
    }

    override fun clearInviteCode() {
        validation = null
        agreed = false
    }

    override fun onSubmit() {
        view?.openTerms()
    }

    override fun submit() {
        view?.openAcceptableUse()
    }

    override fun goBack() {
        view?.openPrivacyPolicy()
    }

    /** Not reached on the sign-in screen (isSignedIn is false). */
    override fun showLogin() {
    }

    override fun showRegister() {
        if (agreed) {
            view?.openRequestInvite()
        } else {
            view?.showAgreementError()
        }
    }

    override fun onViewCreated() {
        view?.bindValidation(validation, agreed, brandColor, false)
    }

    override fun onStart() {
    }

    override fun saveState(outState: Bundle) {
        outState.putParcelable(InviteCodeValidation::class.java.name, validation)
        outState.putBoolean("agreed", agreed)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            validation = savedInstanceState.getParcelable(InviteCodeValidation::class.java.name)
            agreed = savedInstanceState.getBoolean("agreed")
            view?.bindValidation(validation, agreed, brandColor, false)
        }
    }
}
