/*
 * Drives a parent sign-up form: it reads field values from the provider's worker, writes inline
 * errors to the layouts in its repository and shows messages through taskRunner on the
 * repository's content view. Each validate method refreshes one field's inline error. submitSignUp
 * first requires an invite-code validation with a non-zero school id, then runs every validator,
 * walks a nested chain that reports only the first failure, and on success turns loading on and
 * executes a ParentCreateRequest. persistLoginSuccess stores login flags, sets an OK activity
 * result and finishes the host after a delay. A shared handler runnable turns loading off 60
 * seconds after enabling while a refresh is needed; setLoading and disabling cancel it.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ids2.DimenIds
import app.auth.screens.SortParams
import app.presenter3.ModelProvider
import app.request.ParentCreateRequest
import app.school.view.SchoolScreen
import presenter.BasePresenter
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.ParentSignUpAuth
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import validation.EmailValidator
import validation.Validator

class ParentSignUpPresenter(mFragment: ModelProvider) : BasePresenter(mFragment), SortParams {
    /**
     * Set once in init from the constructor argument; every method reaches the worker, repository,
     * hostCallbacks and mapper through it.
     */
    private val fragment : ModelProvider
    /**
     * One EmailValidator serves the per-field checks and the submit chain, so both apply the same
     * rules to every field, not only to email.
     */
    private val validator: Validator = EmailValidator()

    init {
        fragment = mFragment
    }

    /**
     * Kept as a single instance so handler.removeCallbacks in setLoading and setEnabled cancels
     * exactly the delayed hide that setEnabled posts.
     */
    private val hideProgressRunnable = Runnable {
        hideProgressStatic(this)
    }



    /**
     * Needs both an attached host, for the string, and the repository's contentView, as the
     * message anchor; if either is null nothing is shown, and every message helper below follows
     * the same rule.
     */
    override fun showGenericErrorMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                StringIds.somethingWentWrong
            ), -1)
    }

    /**
     * Only sets or clears the title layout's inline error; it shows no message and does not decide
     * whether submission goes ahead, which submitSignUp checks separately.
     */
    override fun validateTitle() {
        val host = fragment.hostCallbacks ?: return
        val title = fragment.worker.title
        if (validator.isNotEmpty(title)) {
            fragment.repository?.titleLayout?.error = null
        } else {
            fragment.repository?.titleLayout?.error = host.context.getString(
                DimenIds.titleRequired
            )
        }
    }

    override fun validateFirstName() {
        val host = fragment.hostCallbacks ?: return
        val firstName = fragment.worker.firstName
        if (validator.isNotEmpty(firstName)) {
            fragment.repository?.firstNameLayout?.error = null
        } else {
            fragment.repository?.firstNameLayout?.error = host.context.getString(
                DimenIds.firstNameRequired
            )
        }
    }

    /**
     * Checks the email field: an empty value gets the signUpEmailRequired error, a
     * malformed one gets signUpEmailInvalid. A null email counts as empty.
     */
    override fun validateEmail() {
        val host = fragment.hostCallbacks ?: return
        val email = fragment.worker.email ?: ""
        if (validator.isNotEmpty(email)) {
            if (validator.isValidEmail(email)) {
                fragment.repository?.emailLayout?.error = null
            } else {
                fragment.repository?.emailLayout?.error = host.context.getString(
                    StringIds.signUpEmailInvalid
                )
            }
        } else {
            fragment.repository?.emailLayout?.error = host.context.getString(
                StringIds.signUpEmailRequired
            )
        }
    }

    /**
     * Three outcomes in order: empty gives requiredField, failing isFilledAndValid gives
     * signUpPasswordTooShort, and passing that but failing isFilled gives
     * signUpPasswordNeedsLettersAndNumbers; only passing all three clears the error. submitSignUp
     * repeats this order.
     */
    override fun validatePassword() {
        val host = fragment.hostCallbacks ?: return
        val password = fragment.worker.password
        if (validator.isNotEmpty(password)) {
            if (validator.isFilledAndValid(password)) {
                if (validator.isFilled(password)) {
                    fragment.repository?.passwordLayout?.error = null
                } else {
                    fragment.repository?.passwordLayout?.error = host.context.getString(
                        StringIds.signUpPasswordNeedsLettersAndNumbers
                    )
                }
            } else {
                fragment.repository?.passwordLayout?.error = host.context.getString(
                    StringIds.signUpPasswordTooShort
                )
            }

        } else {
            fragment.repository?.passwordLayout?.error = host.context.getString(
                DimenIds.requiredField
            )
        }
    }

    override fun validateLastName() {
        val host = fragment.hostCallbacks ?: return
        val lastName = fragment.worker.lastName
        if (validator.isNotEmpty(lastName)) {
            fragment.repository?.lastNameLayout?.error = null
        } else {
            fragment.repository?.lastNameLayout?.error = host.context.getString(
                DimenIds.lastNameRequired
            )
        }
    }

    /**
     * Refreshes the password field first and then judges the confirm field against it, so one call
     * updates both errors; the confirm layout gets signUpPasswordsDoNotMatch whenever
     * isEqualNonEmpty rejects the pair.
     */
    override fun validatePasswordMatch() {
        val host = fragment.hostCallbacks ?: return
        validatePassword()

        val value = fragment.worker.password
        val confirm = fragment.worker.passwordConfirm
        if (validator.isEqualNonEmpty(value, confirm)) {
            fragment.repository?.passwordConfirmLayout?.error = null
        } else {
            fragment.repository?.passwordConfirmLayout?.error = host.context.getString(
                StringIds.signUpPasswordsDoNotMatch
            )
        }
    }

    /**
     * Runs validateEmail first so the email field's error is refreshed before the confirm field is
     * compared.
     */
    override fun validateEmailMatch() {
        val host = fragment.hostCallbacks ?: return
        validateEmail()

        // The email is passed as read here, without the null-to-empty step that validateEmail
        // applies.
        val value = fragment.worker.email
        val confirm = fragment.worker.emailConfirm
        if (validator.isValidEmailConfirmed(value, confirm)) {
            fragment.repository?.emailConfirmLayout?.error = null
        } else {
            fragment.repository?.emailConfirmLayout?.error = host.context.getString(
                DimenIds.emailMismatch
            )
        }
    }

    /**
     * Uses the same string as the empty-email error in validateEmail; submitSignUp calls it when
     * the email is empty.
     */
    private fun showEmailRequiredMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                StringIds.signUpEmailRequired
            ), -1)
    }

    /**
     * Uses the same string as the malformed-email error in validateEmail; submitSignUp calls it
     * when the email fails isValidEmail.
     */
    private fun showEmailInvalidMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                StringIds.signUpEmailInvalid
            ), -1)
    }

    /**
     * Used for an empty password; the same requiredField string is the password layout's
     * empty-value error in validatePassword.
     */
    private fun showRequiredFieldMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                DimenIds.requiredField
            ), -1)
    }

    /**
     * Shown when the title is empty, the first check in submitSignUp's chain.
     */
    private fun showTitleRequiredMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                DimenIds.titleRequired
            ), -1)
    }

    /**
     * Shows the last-name-required string; submitSignUp calls it when the last name is empty.
     */
    private fun showLastNameRequiredMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                DimenIds.lastNameRequired
            ), -1)
    }

    /**
     * Shows the first-name-required string; submitSignUp calls it when the first name is empty.
     */
    private fun showFirstNameRequiredMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                DimenIds.firstNameRequired
            ), -1)
    }

    /**
     * Called by submitSignUp when isValidEmailConfirmed rejects the email and its confirmation.
     */
    private fun showEmailMismatchMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                DimenIds.emailMismatch
            ), -1)
    }

    /**
     * Passes 0 as the last showMessage argument, as showPasswordTooShortMessage does, while the
     * other helpers pass -1.
     */
    private fun showPasswordNeedsLettersAndNumbersMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                StringIds.signUpPasswordNeedsLettersAndNumbers
            ), 0)
    }

    private fun showPasswordTooShortMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                StringIds.signUpPasswordTooShort
            ), 0)
    }

    /**
     * Called by submitSignUp when isEqualNonEmpty rejects the password and its confirmation, the
     * last check before sending.
     */
    private fun showPasswordsDoNotMatchMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                StringIds.signUpPasswordsDoNotMatch
            ), -1)
    }

    /**
     * Shows checkDetailsAndTryAgain; submitSignUp calls it when there is no invite-code validation
     * or its school id is 0.
     */
    override fun showNoSchoolSelectedMessage() {
        val host = fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost,
            host.context.getString(
                StringIds.checkDetailsAndTryAgain
            ), -1)
    }

    override fun onCancel() {}

    /**
     * Resubmits through fragment.mapper rather than calling submitSignUp directly, and only while
     * a host is attached and the presenter is enabled.
     */
    override fun refresh() {
        if (fragment.hostCallbacks != null && isEnabled) {
            fragment.mapper.submitSignUp()
        }
    }

    override fun submitSignUp() {
        val host = fragment.hostCallbacks ?: return
        val validation = fragment.worker.inviteCodeValidation
        // Without a validation carrying a non-zero school id, no field is validated and no request
        // is sent; a schoolId of 0L lands here even when every field is filled.
        if (validation == null || validation.schoolId == 0L) {
            showNoSchoolSelectedMessage()
        } else {
            // These calls refresh the inline error on every field at once, so the user sees all
            // problems, while the chain below shows a message for the first failure only.
            validateTitle()
            validateFirstName()
            validateLastName()
            validateEmailMatch()
            validatePasswordMatch()
            val title = fragment.worker.title
            val firstName = fragment.worker.firstName
            val lastName = fragment.worker.lastName
            // A null email becomes empty so the chain treats it as missing and ParentSignUpAuth
            // receives a non-null string.
            val email = fragment.worker.email ?: ""
            val emailConfirm = fragment.worker.emailConfirm
            val password = fragment.worker.password
            val passwordConfirm = fragment.worker.passwordConfirm
            // Checks run in the same order as the form: title, first name, last name, email, email
            // confirm, password, password confirm. Only the first failing check gets a message,
            // and only the complete chain sends the request.
            if (validator.isNotEmpty(title)) {
                if (validator.isNotEmpty(firstName)) {
                    if (validator.isNotEmpty(lastName)) {
                        if (validator.isNotEmpty(email)) {
                            if (validator.isValidEmail(email)) {
                                if (validator.isValidEmailConfirmed(email, emailConfirm)) {
                                    if (validator.isNotEmpty(password)) {
                                        if (validator.isFilledAndValid(password)) {
                                            if (validator.isFilled(password)) {
                                                if (validator.isEqualNonEmpty(password, passwordConfirm)) {
                                                    // Loading goes on before the request starts;
                                                    // setLoading also cancels any pending timed hide.
                                                    setLoading(true)
                                                    val auth = ParentSignUpAuth(
                                                        validation,
                                                        title,
                                                        firstName,
                                                        lastName,
                                                        email,
                                                        password
                                                    )
                                                    // The request carries only the auth object and runs
                                                    // against the host; nothing in this method turns
                                                    // loading off again afterwards.
                                                    val request = ParentCreateRequest().apply {
                                                        this.auth = auth
                                                    }
                                                    request.execute(host)
                                                } else {
                                                    // Each else branch in this chain shows one message
                                                    // and also sets the matching layout error to the
                                                    // same string the validate calls above would set.
                                                    showPasswordsDoNotMatchMessage()
                                                    fragment.repository?.passwordConfirmLayout?.error = host.context.getString(
                                                        StringIds.signUpPasswordsDoNotMatch
                                                    )
                                                }
                                            } else {
                                                showPasswordNeedsLettersAndNumbersMessage()
                                                fragment.repository?.passwordLayout?.error = host.context.getString(
                                                    StringIds.signUpPasswordNeedsLettersAndNumbers
                                                )
                                            }
                                        } else {
                                            showPasswordTooShortMessage()
                                            fragment.repository?.passwordLayout?.error = host.context.getString(
                                                StringIds.signUpPasswordTooShort
                                            )
                                        }
                                    } else {
                                        showRequiredFieldMessage()
                                        fragment.repository?.passwordLayout?.error = host.context.getString(
                                            DimenIds.requiredField
                                        )
                                    }
                                } else {
                                    showEmailMismatchMessage()
                                    fragment.repository?.emailConfirmLayout?.error = host.context.getString(
                                        DimenIds.emailMismatch
                                    )
                                }
                            } else {
                                showEmailInvalidMessage()
                                fragment.repository?.emailLayout?.error = host.context.getString(
                                    StringIds.signUpEmailInvalid
                                )
                            }
                        } else {
                            showEmailRequiredMessage()
                            fragment.repository?.emailLayout?.error = host.context.getString(
                                StringIds.signUpEmailRequired
                            )
                        }
                    } else {
                        showLastNameRequiredMessage()
                        fragment.repository?.lastNameLayout?.error = host.context.getString(
                            DimenIds.lastNameRequired
                        )
                    }
                } else {
                    showFirstNameRequiredMessage()
                    fragment.repository?.firstNameLayout?.error = host.context.getString(
                        DimenIds.firstNameRequired
                    )
                }
            } else {
                showTitleRequiredMessage()
                fragment.repository?.titleLayout?.error = host.context.getString(
                    DimenIds.titleRequired
                )
            }

        }
    }

    /**
     * Takes the presenter explicitly because it runs from a delayed handler lambda; it finishes
     * the host and, when the host is a SchoolScreen, then calls its refresh.
     */
    private fun finishActivityAfterSave(presenter: ParentSignUpPresenter) {

        val activity = presenter.fragment.hostCallbacks
        activity?.finish()
        if (activity is SchoolScreen) {
            (activity as SchoolScreen).refresh()
        }

    }

    /**
     * Records a completed login: six boolean flags go into a private shared-preferences file with
     * apply, the host gets an OK result, the keyboard is hidden and the host is finished after a
     * delay.
     */
    override fun persistLoginSuccess() {
        val activity = fragment.hostCallbacks ?: return
        run {
            val editor = activity.context.getSharedPreferences(
                "uk.co.pelrevan.android.SatchelApp",
                Context.MODE_PRIVATE
            )
                ?.edit()
            // With no editor, no flags are written and the activity gets no result and is not
            // finished; the second preferences file below is still cleared.
            if (editor != null) {
                editor.putBoolean("access_login_passed", true)
                editor.putBoolean("access_children_autorefresh", true)
                editor.putBoolean("access_workset_autorefresh", true)
                editor.putBoolean("notification_centre_autorefresh", true)
                editor.putBoolean("access_announcements_autorefresh", true)
                editor.putBoolean("used_smhw_login_option", true)
                editor.apply()
                // The same empty bundle is the authenticator result for a SchoolScreen host and
                // the extras of the RESULT_OK intent.
                val newData = Bundle()
                if (activity is SchoolScreen) {
                    activity.setAccountAuthenticatorResult(newData)
                }
                val feedbackIntent = Intent()
                feedbackIntent.putExtras(newData)
                activity.setActivityResult(Activity.RESULT_OK, feedbackIntent)
                activity.hideKeyboard()
                // Finishing waits 500 ms on the shared handler; the lambda passes this presenter
                // to finishActivityAfterSave.
                handler.postDelayed({ finishActivityAfterSave(this) }, 500)
            }
        }
        // Runs whether or not the flags were written and removes every entry in this second
        // preferences file.
        activity.context.getSharedPreferences("app.satchelcontainer.myDrive", Context.MODE_PRIVATE)
            ?.edit()?.clear()?.apply()
    }

    /**
     * Shows caller-supplied text; like the fixed-string helpers it needs both the host and
     * contentView.
     */
    override fun showMessage(msg: String) {
        fragment.hostCallbacks ?: return
        val msgHost = fragment.repository?.contentView ?: return
        taskRunner.showMessage(msgHost, msg, -1)
    }

    /**
     * Cancels the pending timed hide first, so an explicit call takes precedence over it; the
     * worker's loading state updates even when the progress view is absent.
     */
    override fun setLoading(value: Boolean) {
        if (fragment.hostCallbacks != null) {
            handler.removeCallbacks(hideProgressRunnable)
            fragment.worker.setLoading(value)
            if (fragment.repository?.progressView != null) {
                fragment.repository?.progressView?.visibility = if (value) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Enabling schedules setLoading(false) after 60 * 1000 = 60000 ms, but only when the worker
     * reports a refresh is needed; disabling cancels that scheduled call.
     */
    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        if (value) {
            if (fragment.worker.isRefreshNeeded) {
                handler.postDelayed(hideProgressRunnable, (60 * 1000).toLong())
            }
        } else {
            handler.removeCallbacks(hideProgressRunnable)
        }
    }

    companion object {
        /**
         * Invoked by hideProgressRunnable; it forwards to setLoading(false), which also removes
         * the runnable from the handler.
         */
        private fun hideProgressStatic(presenter: ParentSignUpPresenter) {
            presenter.setLoading(false)
        }
    }

    /**
     * Empties all seven text fields and removes each layout's error; nothing happens without a
     * host or a repository.
     */
    override fun clearErrors() {
        if (fragment.hostCallbacks != null) {
            fragment.repository?.let {
                it.titleText?.setText("")
                it.firstNameText?.setText("")
                it.lastNameText?.setText("")
                it.emailText?.setText("")
                it.emailConfirmText?.setText("")
                it.passwordText?.setText("")
                it.passwordConfirmText?.setText("")
                it.titleLayout?.error = null
                it.firstNameLayout?.error = null
                it.lastNameLayout?.error = null
                it.emailLayout?.error = null
                it.emailConfirmLayout?.error = null
                it.passwordLayout?.error = null
                it.passwordConfirmLayout?.error = null
            }
        }
    }

    /**
     * Builds the alert from resource ids and hands it to stateStore under the fixed tag
     * ALERT_MAX_COUNT_EXCEEDED; nothing is shown without a host.
     */
    override fun showMaxCountExceededDialog() {
        val host = fragment.hostCallbacks ?: return
        val dialog = DefaultAlertDialogFragmentLegacy.createWithResIds(DimenIds.maxCountTitle,
            DimenIds.maxCountMessage, StringIds.resLowerE4, 0, 0, null)
        stateStore.showDialog(host, dialog, "ALERT_MAX_COUNT_EXCEEDED")
    }

}
