/*
 * Runs a consent screen in two modes: a parent only ticks a consent box, or a user completes a
 * details form (names, email, password, both confirmations) and then consents. bindUserDetails
 * fills the fields from the stored user and picks a layout. The validate methods read values from
 * the host's settingsModel and mark each field with a background and error text. submitForm runs
 * those checks again, stops at the first failing rule with a message, and otherwise sends a
 * UserDetailsUpdateRequest. The loader state is shared between setLoading and a delayed hide task
 * that setEnabled schedules.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.onboarding.contracts.AccountDetailsView
import app.base.ContentViewProvider
import app.base2.SchoolView
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.navigation4.ColorRes
import app.navigation4.StringIds
import app.presenter3.FetcherHost
import app.request.UserDetailsUpdateRequest
import app.school.view.SchoolScreen
import app.util.StringUtils
import presenter.BasePresenter
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import validation.TextValidator

/**
 * Implements ConsentView on top of BasePresenter. Views, form values and user data are never
 * cached here. Every method fetches them again from the host through getPresenterHelper(),
 * settingsModel, user and userPrivateInfo.
 */
class ParentalConsentPresenter(
    host: FetcherHost
) : BasePresenter(host), ConsentView {

    /**
     * This is the same host object handed to BasePresenter. The class reaches hostView, the
     * helper's views, settingsModel, the user models and the fetcher through it.
     */
    private val fragment: FetcherHost = host
    /**
     * One validator instance serves both the per-field validate methods and the submitForm chain,
     * so inline marking and submit-time checks apply the same rules.
     */
    private val validator = TextValidator()
    /**
     * Kept as a single Runnable object because Handler.removeCallbacks matches by identity.
     * setLoading and setEnabled(false) can only cancel it because they pass this same instance.
     * When it runs, it turns the loader off through hideLoader.
     */
    private val hideLoaderTask = Runnable {
        hideLoader(this@ParentalConsentPresenter)
    }

    /**
     * Opens the privacy policy in whichever app the user picks. It returns without launching
     * unless both the host and the helper's content view are present, the same guard most screen
     * methods here use.
     */
    override fun openPrivacyPolicy() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        val uri = Uri.parse(
            "https://www.homework-app.example/privacy-policy"
        )
        val uriIntent = Intent(Intent.ACTION_VIEW, uri)
        // Wrapping the view intent in a chooser makes the system ask for an app each time. The
        // chooser title comes from the chooserTitle string of the host's context.
        val intent = Intent.createChooser(
            uriIntent,
            activity.context.getString(StringIds.chooserTitle)
        )
        activity.startActivity(intent)
    }

    /**
     * Same guard and chooser flow as openPrivacyPolicy, aimed at the terms page.
     */
    override fun openTermsAndConditions() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        val uri = Uri.parse(
            "https://www.edu-team.example/legals/terms_conditions.html"
        )
        val uriIntent = Intent(Intent.ACTION_VIEW, uri)
        val intent = Intent.createChooser(
            uriIntent,
            activity.context.getString(StringIds.chooserTitle)
        )
        activity.startActivity(intent)
    }

    /**
     * Same guard and chooser flow as the two methods above, aimed at the acceptable-use page.
     */
    override fun openAcceptableUsePolicy() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        val uri = Uri.parse(
            "https://www.edu-team.example/legals/acceptable_use.html"
        )
        val uriIntent = Intent(Intent.ACTION_VIEW, uri)
        val intent = Intent.createChooser(
            uriIntent,
            activity.context.getString(StringIds.chooserTitle)
        )
        activity.startActivity(intent)
    }

    override fun onDestroyView() {
    }

    /**
     * Reads the host through the given presenter at the moment it runs. When posted from
     * completeSetup, it therefore sees whatever host is attached after the delay. A null host
     * means nothing happens.
     */
    private fun closeAfterSave(parentalConsentPresenter: ParentalConsentPresenter) {
        val host: SchoolView? = parentalConsentPresenter.fragment.hostView
        if (host != null) {
            host.finish()
            // refresh() is reached only for a SchoolScreen host, and it runs after finish() has
            // already been requested on that host.
            if (host is SchoolScreen) {
                host.refresh()
            }
        }
    }

    /**
     * This is the body of hideLoaderTask. Going through setLoading means the host/content-view
     * guard applies, and any other queued copy of the task is removed before the loader is hidden.
     */
    private fun hideLoader(parentalConsentPresenter: ParentalConsentPresenter) {
        parentalConsentPresenter.setLoading(false)
    }

    /**
     * Reads the theme attribute without following references (resolveRefs is false), then uses
     * TypedValue.data as the drawable resource id for ContextCompat.getDrawable. The validate
     * methods pass ColorRes.fieldBackground or ColorRes.fieldErrorBackground here to switch a
     * field between its normal and error look.
     */
    private fun resolveThemeDrawable(context: Context, attr: Int): Drawable? {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, false)
        return ContextCompat.getDrawable(
            context,
            typedValue.data
        )
    }

    /**
     * Applies one visibility value to the header, the six input views and the footer. Each view is
     * looked up and null-checked on its own, so a missing view only skips itself. bindUserDetails
     * passes View.GONE for a parent and View.VISIBLE otherwise.
     */
    private fun setFormVisibility(visibility: Int) {
        val content = fragment.getPresenterHelper()?.headerView
        if (content != null) {
            content.visibility = visibility
        }
        val forenameView =
            fragment.getPresenterHelper()?.forenameView
        if (forenameView != null) {
            forenameView.visibility = visibility
        }
        val surnameView =
            fragment.getPresenterHelper()?.surnameView
        if (surnameView != null) {
            surnameView.visibility = visibility
        }
        val emailView =
            fragment.getPresenterHelper()?.emailView
        if (emailView != null) {
            emailView.visibility = visibility
        }
        val confirmEmailView =
            fragment.getPresenterHelper()?.confirmEmailView
        if (confirmEmailView != null) {
            confirmEmailView.visibility = visibility
        }
        val password =
            fragment.getPresenterHelper()?.passwordView
        if (password != null) {
            password.visibility = visibility
        }
        val confirmPassword =
            fragment.getPresenterHelper()?.confirmPasswordView
        if (confirmPassword != null) {
            confirmPassword.visibility = visibility
        }
        val availableSpace =
            fragment.getPresenterHelper()?.footerView
        if (availableSpace != null) {
            availableSpace.visibility = visibility
        }
    }

    /**
     * Fills the form from the stored user and chooses between the parent layout and the full form.
     * It returns with nothing changed when the host is detached or either model is null.
     */
    override fun bindUserDetails(user: User?, userPrivateInfo: UserPrivateInfo?, isParent: Boolean) {
        if (fragment.hostView == null || user == null || userPrivateInfo == null) {
            return
        }
        val forename = user.forename
        // A forename containing "-" is not written, so the field keeps its current text. For
        // example, "Ann" is bound but "Mary-Jo" is not. The surname below follows the same rule.
        if (!StringUtils.contains(forename, "-", true)) {
            val details = fragment.getPresenterHelper()
            if (details != null) {
                val forenameView = details.forenameView
                if (forenameView != null) {
                    forenameView.text = forename
                }
            }
        }
        val surname = user.surname
        if (!StringUtils.contains(surname, "-", true)) {
            val details = fragment.getPresenterHelper()
            if (details != null) {
                val surnameView = details.surnameView
                if (surnameView != null) {
                    surnameView.text = surname
                }
            }
        }
        // The email is written to both the email and confirm-email fields, so a freshly bound form
        // starts with a matching confirmation.
        val emailDetails = fragment.getPresenterHelper()
        if (emailDetails != null) {
            val emailView = emailDetails.emailView
            if (emailView != null) {
                emailView.text = userPrivateInfo.email
            }
        }
        val confirmEmailDetails = fragment.getPresenterHelper()
        if (confirmEmailDetails != null) {
            val confirmEmailView = confirmEmailDetails.confirmEmailView
            if (confirmEmailView != null) {
                confirmEmailView.text = userPrivateInfo.email
            }
        }
        // The isParent flag is stored in settingsModel before either layout branch runs.
        fragment.settingsModel.setParentConsent(isParent)
        if (isParent) {
            setFormVisibility(View.GONE)
            val checkBoxParams = fragment.getPresenterHelper()
                ?.consentCheckBox?.layoutParams
            // Only ConstraintLayout params carry these constraint fields. With any other params
            // type, the form is still hidden but the checkbox keeps its current constraints.
            if (checkBoxParams is ConstraintLayout.LayoutParams) {
                // With the form hidden the consent checkbox is pinned to the top of the parent
                checkBoxParams.topToBottom = -1
                // In ConstraintLayout, 0 is the parent id and -1 above is UNSET. Setting -1 drops
                // the below-the-form anchor, so only the parent-top constraint remains.
                checkBoxParams.topToTop = 0
                val consentCheckBox =
                    fragment.getPresenterHelper()?.consentCheckBox
                if (consentCheckBox != null) {
                    // Assigning the params back, even the same object, makes the view request a
                    // new layout so the changed constraints take effect.
                    consentCheckBox.layoutParams = checkBoxParams
                }
            }
            return
        }
        // Non-parent path. The form is shown again and the checkbox is re-anchored, undoing what
        // an earlier parent binding set.
        setFormVisibility(View.VISIBLE)
        val lp = fragment.getPresenterHelper()
            ?.consentCheckBox?.layoutParams
        if (lp is ConstraintLayout.LayoutParams) {
            // With the form shown the consent checkbox sits below the form
            lp.topToBottom = ViewIds.consentAnchor
            // Setting -1 clears the parent-top constraint that the parent branch may have set.
            // Without it, the checkbox would carry both top constraints at once.
            lp.topToTop = -1
            val consentCheckBox =
                fragment.getPresenterHelper()?.consentCheckBox
            if (consentCheckBox != null) {
                consentCheckBox.layoutParams = lp
            }
        }
    }

    /**
     * This is the first of the submit-time message helpers. Each one resolves its string from the
     * host's context and passes it to taskRunner.showMessage anchored on the helper's content
     * view, after the usual guard. They differ only in the string and the final argument.
     */
    private fun showForenameError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(DimenIds.forenameRequired),
            -1
        )
    }

    /**
     * Shown by submitForm when the forename has passed but the surname fails isNotEmpty.
     */
    private fun showSurnameError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(DimenIds.surnameRequired),
            -1
        )
    }

    /**
     * Shown when the email checks all pass but the password fails isNotEmpty.
     */
    private fun showPasswordRequiredError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(DimenIds.passwordRequired),
            -1
        )
    }

    /**
     * Shown for a non-empty email that isValidEmail rejects.
     */
    private fun showEmailFormatError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(StringIds.invalidEmail),
            -1
        )
    }

    /**
     * This helper, together with the consent and strength helpers, passes 0 as the final argument.
     * The other message helpers pass -1.
     */
    private fun showPasswordLengthError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(StringIds.passwordLengthError),
            0
        )
    }

    /**
     * Shown by both submitForm branches when settingsModel.isConsentChecked is false. In the form
     * branch, this happens only after every field check has passed.
     */
    private fun showConsentRequiredError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(DimenIds.consentRequired),
            0
        )
    }

    /**
     * Shown for a non-empty password that isFilledAndValid rejects.
     */
    private fun showPasswordStrengthError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(StringIds.passwordStrengthError),
            0
        )
    }

    /**
     * Reached only after every password rule passes and isEqualNonEmpty rejects the password and
     * its confirmation.
     */
    private fun showPasswordMismatchError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(StringIds.passwordMismatch),
            -1
        )
    }

    /**
     * Shown when the email is present and well formed but isValidEmailConfirmed rejects the pair.
     */
    private fun showEmailConfirmationError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(DimenIds.emailConfirmationMismatch),
            -1
        )
    }

    /**
     * Shown when the email, after null is turned into "", fails isNotEmpty.
     */
    private fun showEmailRequiredError() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        taskRunner.showMessage(
            view, activity.context.getString(StringIds.emailRequired),
            -1
        )
    }

    /**
     * Asks the host's fetcher to reload only while a host is attached and the presenter is
     * enabled. Otherwise the call is dropped, not queued for later.
     */
    override fun refreshIfVisible() {
        if (fragment.hostView == null || !isEnabled) {
            return
        }
        fragment.getFetcher().refresh()
    }

    /**
     * Cancels any pending hideLoaderTask before applying the new state, so an explicit call
     * overrides the delayed auto-hide. The state goes both into settingsModel and onto the
     * progress view. Example: setEnabled(true) queues the task, and submitForm later calls
     * setLoading(true). The task is removed, and the spinner stays until something calls
     * setLoading(false). If the host or content view is missing, nothing is cancelled either.
     */
    override fun setLoading(loading: Boolean) {
        val activity = fragment.hostView
        val contentView = fragment.getPresenterHelper()
        val view: View? = if (contentView != null) contentView.contentView else null
        if (activity == null || view == null) {
            return
        }
        handler.removeCallbacks(hideLoaderTask)
        fragment.settingsModel.setLoading(loading)
        val progress =
            fragment.getPresenterHelper()?.progressView
        if (progress != null) {
            progress.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Marks the forename field from settingsModel.forename. A value passing isNotEmpty gets the
     * normal background and no error; otherwise the field gets the error background and the
     * forenameRequired text. No message is shown here; submitForm adds one.
     */
    override fun validateForename() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        val forename = fragment.settingsModel.forename
        if (validator.isNotEmpty(forename)) {
            val forenameView =
                fragment.getPresenterHelper()?.forenameView
            if (forenameView != null) {
                forenameView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.forenameLayout
            if (layout != null) {
                layout.error = null
            }
        } else {
            val forenameView =
                fragment.getPresenterHelper()?.forenameView
            if (forenameView != null) {
                forenameView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.forenameLayout
            if (layout != null) {
                layout.error = activity.context.getString(DimenIds.forenameRequired)
            }
        }
    }

    /**
     * Same pattern as validateForename, applied to settingsModel.surname, the surname view and its
     * layout.
     */
    override fun validateSurname() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        val surname = fragment.settingsModel.surname
        if (validator.isNotEmpty(surname)) {
            val surnameView =
                fragment.getPresenterHelper()?.surnameView
            if (surnameView != null) {
                surnameView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.surnameLayout
            if (layout != null) {
                layout.error = null
            }
        } else {
            val surnameView =
                fragment.getPresenterHelper()?.surnameView
            if (surnameView != null) {
                surnameView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.surnameLayout
            if (layout != null) {
                layout.error = activity.context.getString(DimenIds.surnameRequired)
            }
        }
    }

    /**
     * Checks settingsModel.email in two levels. An empty value gets the emailRequired error, a
     * non-empty value rejected by isValidEmail gets invalidEmail, and anything else clears the
     * error.
     */
    override fun validateEmail() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        var email = fragment.settingsModel.email
        // A null email becomes "", so the validator calls below always receive a non-null value.
        if (email == null) {
            email = ""
        }
        if (validator.isNotEmpty(email)) {
            if (validator.isValidEmail(email)) {
                val emailView =
                    fragment.getPresenterHelper()?.emailView
                if (emailView != null) {
                    emailView.background =
                        resolveThemeDrawable(activity.context, ColorRes.fieldBackground)
                }
                val layout =
                    fragment.getPresenterHelper()?.emailLayout
                if (layout != null) {
                    layout.error = null
                }
            } else {
                val emailView =
                    fragment.getPresenterHelper()?.emailView
                if (emailView != null) {
                    emailView.background =
                        resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                }
                val layout =
                    fragment.getPresenterHelper()?.emailLayout
                if (layout != null) {
                    layout.error = activity.context.getString(StringIds.invalidEmail)
                }
            }
            // Returning here leaves the block below to handle the empty case alone.
            return
        }
        val emailView =
            fragment.getPresenterHelper()?.emailView
        if (emailView != null) {
            emailView.background =
                resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
        }
        val layout =
            fragment.getPresenterHelper()?.emailLayout
        if (layout != null) {
            layout.error = activity.context.getString(StringIds.emailRequired)
        }
    }

    /**
     * Applies three rules in order, each with its own text. An empty password gets
     * passwordRequired. A password rejected by isFilledAndValid gets passwordStrengthError. A
     * password accepted by that but rejected by isFilled gets passwordLengthError. Passing all
     * three clears the error. submitForm checks the same rules in the same order.
     */
    override fun validatePasswordStrength() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        val password = fragment.settingsModel.password
        if (validator.isNotEmpty(password)) {
            if (validator.isFilledAndValid(password)) {
                // The length rule is reached only after isFilledAndValid accepts the password, so
                // a value failing both checks shows the strength message rather than the length
                // one.
                if (!validator.isFilled(password)) {
                    val passwordView =
                        fragment.getPresenterHelper()?.passwordView
                    if (passwordView != null) {
                        passwordView.background =
                            resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                    }
                    val layout =
                        fragment.getPresenterHelper()?.passwordLayout
                    if (layout != null) {
                        layout.error = activity.context.getString(StringIds.passwordLengthError)
                    }
                    return
                }
                val passwordView =
                    fragment.getPresenterHelper()?.passwordView
                if (passwordView != null) {
                    passwordView.background =
                        resolveThemeDrawable(activity.context, ColorRes.fieldBackground)
                }
                val layout =
                    fragment.getPresenterHelper()?.passwordLayout
                if (layout != null) {
                    layout.error = null
                    return
                }
                return
            }
            val passwordView =
                fragment.getPresenterHelper()?.passwordView
            if (passwordView != null) {
                passwordView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.passwordLayout
            if (layout != null) {
                layout.error = activity.context.getString(StringIds.passwordStrengthError)
                return
            }
            return
        }
        // Empty-password case: error background plus the passwordRequired text.
        val passwordView =
            fragment.getPresenterHelper()?.passwordView
        if (passwordView != null) {
            passwordView.background =
                resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
        }
        val layout =
            fragment.getPresenterHelper()?.passwordLayout
        if (layout != null) {
            layout.error = activity.context.getString(DimenIds.passwordRequired)
        }
    }

    /**
     * Refreshes the password field first, then marks the confirm field from isEqualNonEmpty on the
     * two settingsModel values. The password field keeps whatever validatePasswordStrength set;
     * only the confirm field depends on the comparison.
     */
    override fun validatePasswordConfirmation() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        validatePasswordStrength()
        val password = fragment.settingsModel.password
        val confirmation = fragment.settingsModel.passwordConfirmation
        if (validator.isEqualNonEmpty(password, confirmation)) {
            val confirmPasswordView =
                fragment.getPresenterHelper()?.confirmPasswordView
            if (confirmPasswordView != null) {
                confirmPasswordView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.confirmPasswordLayout
            if (layout != null) {
                layout.error = null
            }
        } else {
            val confirmPasswordView =
                fragment.getPresenterHelper()?.confirmPasswordView
            if (confirmPasswordView != null) {
                confirmPasswordView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.confirmPasswordLayout
            if (layout != null) {
                layout.error = activity.context.getString(StringIds.passwordMismatch)
            }
        }
    }

    /**
     * Mirrors validatePasswordConfirmation for email. validateEmail runs first, then
     * isValidEmailConfirmed decides the confirm field. Unlike validateEmail, this passes the raw
     * settingsModel email, which may be null.
     */
    override fun validateEmailConfirmation() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        validateEmail()
        val email = fragment.settingsModel.email
        val confirmation = fragment.settingsModel.emailConfirmation
        if (validator.isValidEmailConfirmed(email, confirmation)) {
            val confirmEmailView =
                fragment.getPresenterHelper()?.confirmEmailView
            if (confirmEmailView != null) {
                confirmEmailView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.confirmEmailLayout
            if (layout != null) {
                layout.error = null
            }
        } else {
            val confirmEmailView =
                fragment.getPresenterHelper()?.confirmEmailView
            if (confirmEmailView != null) {
                confirmEmailView.background =
                    resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
            }
            val layout =
                fragment.getPresenterHelper()?.confirmEmailLayout
            if (layout != null) {
                layout.error = activity.context.getString(DimenIds.emailConfirmationMismatch)
            }
        }
    }

    /**
     * Copies a consent value onto the checkbox. It returns when the host is detached, when the
     * presenter is disabled, or when the box already shows that state, so an unchanged value is
     * never written again.
     */
    override fun setConsentChecked(checked: Boolean) {
        if (fragment.hostView == null || !isEnabled) {
            return
        }
        val consentCheckBox =
            fragment.getPresenterHelper()?.consentCheckBox
        if (consentCheckBox != null) {
            if (consentCheckBox.isChecked == checked) {
                return
            }
        }
        val consentCheckBox2 =
            fragment.getPresenterHelper()?.consentCheckBox
        if (consentCheckBox2 != null) {
            consentCheckBox2.isChecked = checked
        }
    }

    /**
     * Enabling while settingsModel.isRefreshEnabled is true queues hideLoaderTask to run after
     * 60000 ms, one minute. That hides the loader if nothing has done so already. Each such enable
     * queues another copy. Disabling removes every queued copy, because removeCallbacks drops all
     * matching entries.
     */
    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        if (value) {
            if (fragment.settingsModel.isRefreshEnabled) {
                handler.postDelayed(hideLoaderTask, 60000)
            }
        } else {
            handler.removeCallbacks(hideLoaderTask)
        }
    }

    /**
     * Finishes setup: stores completion flags, hands an OK result back to the caller, then closes
     * the host. It is guarded like the other screen methods.
     */
    override fun completeSetup() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        // Mode 0 is Context.MODE_PRIVATE. apply() updates the in-memory preferences at once and
        // writes them to disk in the background, so other readers in the process see the flags
        // before the host closes.
        val preferences = activity.context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
        if (preferences != null) {
            val edit = preferences.edit()
            if (edit != null) {
                edit.putBoolean("access_login_passed", true)
                edit.putBoolean("access_children_autorefresh", true)
                edit.putBoolean("access_workset_autorefresh", true)
                edit.putBoolean("notification_centre_autorefresh", true)
                edit.putBoolean("access_announcements_autorefresh", true)
                edit.putBoolean("used_smhw_login_option", true)
                edit.putBoolean("consistency_132", true)
                edit.apply()
                // One empty Bundle goes both to setAccountAuthenticatorResult for a SchoolScreen
                // host and into the result Intent. Both channels therefore report success with no
                // extras.
                val bundle = Bundle()
                if (activity is SchoolScreen) {
                    activity.setAccountAuthenticatorResult(bundle)
                }
                val intent = Intent()
                intent.putExtras(bundle)
                activity.setActivityResult(Activity.RESULT_OK, intent)
                // The keyboard is hidden before the close. closeAfterSave then runs 500 ms later
                // on the presenter's handler and reads the host again at that time.
                activity.hideKeyboard()
                handler.postDelayed({
                    closeAfterSave(this@ParentalConsentPresenter)
                }, 500)
            }
        }
        // This sits outside the null-checked block above, so it runs whether or not the flags were
        // written. It empties the whole myDrive preferences file.
        val myDrive = activity.context.getSharedPreferences("app.satchelcontainer.myDrive", 0)
        if (myDrive != null) {
            val editor = myDrive.edit()
            if (editor != null) {
                val clearedEditor = editor.clear()
                if (clearedEditor != null) {
                    clearedEditor.apply()
                }
            }
        }
    }

    /**
     * Sends the consent update, or reports the first rule that fails. Nothing happens when the
     * host, content view, user or private info is missing.
     */
    override fun submitForm() {
        val activity = fragment.hostView
        val showContent = fragment.getPresenterHelper()
        val view: View? = if (showContent != null) showContent.contentView else null
        if (activity == null || view == null) {
            return
        }
        val user = fragment.user
        val userPrivateInfo = fragment.userPrivateInfo
        if (user == null || userPrivateInfo == null) {
            return
        }
        // Consent-only path: no field checks, only the checkbox. The request carries just the
        // user's id, type and consent flag with an empty UserPrivateInfo, so no names, email or
        // password are sent.
        if (fragment.settingsModel.isParentalConsentRequired) {
            if (fragment.settingsModel.isConsentChecked) {
                setLoading(true)
                val tempUser = User()
                tempUser.id = user.id
                tempUser.type = user.type
                tempUser.setParentConsent(true)
                val info = UserPrivateInfo()
                val request = UserDetailsUpdateRequest()
                request.user = tempUser
                request.info = info
                request.consentStatusChanged = true
                request.execute(activity)
            } else {
                showConsentRequiredError()
            }
        } else {
            // All four inline validators run before the chain below. Every bad field therefore
            // shows its inline error at once, even though only the first failure gets a message.
            validateForename()
            validateSurname()
            validateEmailConfirmation()
            validatePasswordConfirmation()
            val forename = fragment.settingsModel.forename
            val surname = fragment.settingsModel.surname
            // Uses the same null-to-"" rule as validateEmail, so both reach the same verdict on
            // the email.
            val email = fragment.settingsModel.email ?: ""
            val emailConfirmation = fragment.settingsModel.emailConfirmation
            val password = fragment.settingsModel.password
            val confirmPassword = fragment.settingsModel.passwordConfirmation
            // The checks run in a fixed order and stop at the first failure: forename, surname,
            // email present, email format, email confirmation, password present, isFilledAndValid,
            // isFilled, password match, then consent. Example: forename "Ann", an empty surname
            // and everything else valid gives showSurnameError and re-marks only the surname; no
            // request is sent and nothing further is checked.
            if (validator.isNotEmpty(forename)) {
                if (validator.isNotEmpty(surname)) {
                    if (validator.isNotEmpty(email)) {
                        if (validator.isValidEmail(email)) {
                            if (validator.isValidEmailConfirmed(email, emailConfirmation)) {
                                if (validator.isNotEmpty(password)) {
                                    if (validator.isFilledAndValid(password)) {
                                        if (validator.isFilled(password)) {
                                            if (validator.isEqualNonEmpty(password, confirmPassword)) {
                                                // Consent is checked last, so an unticked box is
                                                // reported only when every field passes.
                                                if (fragment.settingsModel.isConsentChecked) {
                                                    // The loader turns on before the request; nothing in
                                                    // this method turns it off again.
                                                    setLoading(true)
                                                    // Builds a fresh User holding only the values to
                                                    // send, carrying over id and type. The bound user
                                                    // object is left unchanged.
                                                    val tempUser = User()
                                                    tempUser.id = user.id
                                                    tempUser.type = user.type
                                                    tempUser.forename = forename
                                                    tempUser.surname = surname
                                                    tempUser.setParentConsent(true)
                                                    val info = UserPrivateInfo()
                                                    info.email = email
                                                    // confirmedAt is the submit time in epoch
                                                    // milliseconds.
                                                    info.confirmedAt = System.currentTimeMillis()
                                                    val request = UserDetailsUpdateRequest()
                                                    request.user = tempUser
                                                    request.info = info
                                                    request.password = password
                                                    request.consentStatusChanged = true
                                                    request.execute(activity)
                                                } else {
                                                    showConsentRequiredError()
                                                }
                                            } else {
                                                // Each failure branch in this chain shows a message
                                                // for its field, then sets that field's error
                                                // background and text directly.
                                                showPasswordMismatchError()
                                                val passwordView =
                                                    fragment.getPresenterHelper()?.confirmPasswordView
                                                if (passwordView != null) {
                                                    passwordView.background =
                                                        resolveThemeDrawable(
                                                            activity.context,
                                                            ColorRes.fieldErrorBackground
                                                        )
                                                }
                                                val passwordLayout =
                                                    fragment.getPresenterHelper()?.confirmPasswordLayout
                                                if (passwordLayout != null) {
                                                    passwordLayout.error =
                                                        activity.context.getString(StringIds.passwordMismatch)
                                                }
                                            }
                                        } else {
                                            // Reached when isFilledAndValid accepted the password
                                            // but isFilled did not.
                                            showPasswordLengthError()
                                            val passwordView =
                                                fragment.getPresenterHelper()?.passwordView
                                            if (passwordView != null) {
                                                passwordView.background =
                                                    resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                                            }
                                            val passwordLayout =
                                                fragment.getPresenterHelper()?.passwordLayout
                                            if (passwordLayout != null) {
                                                passwordLayout.error =
                                                    activity.context.getString(StringIds.passwordLengthError)
                                            }
                                        }
                                    } else {
                                        // Reached for a non-empty password that isFilledAndValid
                                        // rejects.
                                        showPasswordStrengthError()
                                        val passwordView =
                                            fragment.getPresenterHelper()?.passwordView
                                        if (passwordView != null) {
                                            passwordView.background =
                                                resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                                        }
                                        val passwordLayout =
                                            fragment.getPresenterHelper()?.passwordLayout
                                        if (passwordLayout != null) {
                                            passwordLayout.error =
                                                activity.context.getString(StringIds.passwordStrengthError)
                                        }
                                    }
                                } else {
                                    // Reached when the email checks pass but the password is
                                    // empty.
                                    showPasswordRequiredError()
                                    val passwordView =
                                        fragment.getPresenterHelper()?.passwordView
                                    if (passwordView != null) {
                                        passwordView.background =
                                            resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                                    }
                                    val passwordLayout =
                                        fragment.getPresenterHelper()?.passwordLayout
                                    if (passwordLayout != null) {
                                        passwordLayout.error =
                                            activity.context.getString(DimenIds.passwordRequired)
                                    }
                                }
                            } else {
                                // Reached with a well-formed email whose confirmation
                                // isValidEmailConfirmed rejects. Only the confirm-email field is
                                // marked, not the email field.
                                showEmailConfirmationError()
                                val emailConfirmationView =
                                    fragment.getPresenterHelper()?.confirmEmailView
                                if (emailConfirmationView != null) {
                                    emailConfirmationView.background =
                                        resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                                }
                                val confirmEmailLayout =
                                    fragment.getPresenterHelper()?.confirmEmailLayout
                                if (confirmEmailLayout != null) {
                                    confirmEmailLayout.error =
                                        activity.context.getString(DimenIds.emailConfirmationMismatch)
                                }
                            }
                        } else {
                            // Reached for a non-empty email that isValidEmail rejects.
                            showEmailFormatError()
                            val emailView =
                                fragment.getPresenterHelper()?.emailView
                            if (emailView != null) {
                                emailView.background =
                                    resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                            }
                            val emailLayout =
                                fragment.getPresenterHelper()?.emailLayout
                            if (emailLayout != null) {
                                emailLayout.error =
                                    activity.context.getString(StringIds.invalidEmail)
                            }
                        }
                    } else {
                        // Reached when the email is empty after null has been turned into "".
                        showEmailRequiredError()
                        val emailView =
                            fragment.getPresenterHelper()?.emailView
                        if (emailView != null) {
                            emailView.background =
                                resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                        }
                        val emailLayout =
                            fragment.getPresenterHelper()?.emailLayout
                        if (emailLayout != null) {
                            emailLayout.error =
                                activity.context.getString(StringIds.emailRequired)
                        }
                    }
                } else {
                    // Reached when the forename passes but the surname is empty.
                    showSurnameError()
                    val surnameView =
                        fragment.getPresenterHelper()?.surnameView
                    if (surnameView != null) {
                        surnameView.background =
                            resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                    }
                    val surnameLayout =
                        fragment.getPresenterHelper()?.surnameLayout
                    if (surnameLayout != null) {
                        surnameLayout.error =
                            activity.context.getString(DimenIds.surnameRequired)
                    }
                }
            } else {
                // Forename failure. It is the first check, so no other field gets a message on
                // this submit.
                showForenameError()
                val forenameView =
                    fragment.getPresenterHelper()?.forenameView
                if (forenameView != null) {
                    forenameView.background =
                        resolveThemeDrawable(activity.context, ColorRes.fieldErrorBackground)
                }
                val forenameLayout =
                    fragment.getPresenterHelper()?.forenameLayout
                if (forenameLayout != null) {
                    forenameLayout.error =
                        activity.context.getString(DimenIds.forenameRequired)
                }
            }
        }
    }
}
