/*
 * Drives a profile-editing form for the current user's email, new password and optional title.
 * bindViews inflates the layout, stores the views in nullable fields and attaches listeners.
 * bindProfile fills those fields and shows or hides sections based on the title feature flag and
 * on SSO rules. saveProfile checks the input in a fixed order, sends the update through the
 * fragment's view model and logs analytics. Each step reads the same fields, and most steps stop
 * early when the fragment has no schoolView, so nothing binds or saves without one.
 */
package app.invite.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.analytics.events.ProfileEntryScreen
import app.analytics.events.ProfileScreen
import app.base.BaseScreen
import com.google.android.material.textfield.TextInputLayout
import common.CommonIdRes
import app.navigation4.StringIds
import errors.ErrorMapper
import app.contracts.FormFieldsHolder
import app.settings.listeners.FocusScrollListener
import app.settings.listeners.ScrollOnLayoutClickListener
import app.settings.listeners.SelectUserClickListener
import resources.IdRes
import resources.LayoutRes
import resources.ParentStringRes
import settingsfragments.ScrollableFormFragment
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.actions.ActionType
import app.format.PasswordChecker
import uk.co.pelrevan.android.R

class ProfileEditView(
    partial: ScrollableFormFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), FormFieldsHolder {

    /**
     * A single checker instance backs both isPasswordComplexEnough and isPasswordAllowed.
     */
    private val passwordValidator = PasswordChecker()

    /**
     * The cast holds because the constructor only accepts a ScrollableFormFragment as the partial.
     */
    override fun getPartial(): ScrollableFormFragment = partial as ScrollableFormFragment

    override var titleInput: EditText? = null
    override var confirmPasswordInput: EditText? = null
    /**
     * Assigned only in bindViews after the schoolView check, so reading it before a successful
     * bind throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    /**
     * These view references stay null until bindViews runs, and every use goes through a safe
     * call, so calling methods earlier does nothing to the UI.
     */
    var emailInput: EditText? = null
    var newPasswordInput: EditText? = null
    var progressView: View? = null
    private var titleSection: View? = null
    var emailSection: View? = null
    var passwordSection: View? = null
    private var titleDivider: View? = null
    var footerView: View? = null
    var emailLabel: TextView? = null
    private var titleLabel: TextView? = null
    var hintView: TextView? = null
    private var titleLayout: TextInputLayout? = null

    override fun bindViews() {
        val fragment = getPartial()

        // Returning here skips inflation, leaving root uninitialized and every view field null.
        fragment.schoolView ?: return

        // attachToRoot is false, so the inflated view is not added to the container by this call.
        root = layoutInflater.inflate(
            LayoutRes.profile_edit, container, false
        )

        titleLabel = root.findViewById(IdRes.title_label)
        titleDivider = root.findViewById(IdRes.title_divider)
        titleLayout = root.findViewById(IdRes.title_layout)
        titleSection = root.findViewById(IdRes.title_section)
        titleInput = root.findViewById(IdRes.title_input)
        emailInput = root.findViewById(IdRes.email_input)
        emailLabel = root.findViewById(IdRes.email_label)
        hintView = root.findViewById(IdRes.hint)
        emailSection = root.findViewById(IdRes.email_section)
        newPasswordInput = root.findViewById(IdRes.new_password_input)
        passwordSection = root.findViewById(IdRes.password_section)
        confirmPasswordInput = root.findViewById(IdRes.confirm_password_input)
        footerView = root.findViewById(IdRes.footer)
        // The progress view is looked up with an id from the shared CommonIdRes set, not the
        // screen's own IdRes.
        progressView = root.findViewById(CommonIdRes.progress)

        // Runs after the lookups because bindListeners reads the input fields that were just
        // assigned.
        bindListeners(fragment)
    }

    override fun bindProfile(
        profile: Profile?,
        privateInfo: SchoolPrivateInfo?,
        isOnline: Boolean
    ) {
        getPartial().schoolView ?: return

        if (profile != null) {
            // A null or empty stored email is shown as an empty field, which also clears text left
            // from an earlier bind.
            if (!TextUtils.isEmpty(profile.userInfoEmail)) {
                emailInput?.setText(profile.userInfoEmail)
            } else {
                emailInput?.setText("")
            }

            // When the title feature is off, saveProfile ignores the title when it decides whether
            // anything changed.
            if (getPartial().eventsRepository.isUserTitleEnabled()) {
                titleLabel?.visibility = View.VISIBLE
                titleDivider?.visibility = View.VISIBLE
                titleLayout?.visibility = View.VISIBLE
                titleSection?.visibility = View.VISIBLE

                // An empty stored title is shown as empty, so saving without edits matches the
                // stored title and does not count as a title change.
                val userTitle =
                    profile.userTitle

                titleInput?.setText(userTitle)

            } else {
                titleLabel?.visibility = View.GONE
                titleDivider?.visibility = View.GONE
                titleLayout?.visibility = View.GONE
                titleSection?.visibility = View.GONE
                titleInput?.setText("")
            }

            // For SSO-managed users, the email field is disabled and the email and password
            // sections are hidden, so only the title can be edited.
            if (isSsoManaged(profile, privateInfo)) {
                emailInput?.isEnabled = false
                emailLabel?.visibility = View.GONE
                hintView?.visibility = View.GONE
                emailSection?.visibility = View.GONE
                newPasswordInput?.visibility = View.GONE
                passwordSection?.visibility = View.GONE
                confirmPasswordInput?.visibility = View.GONE
                footerView?.visibility = View.GONE
            } else {
                emailInput?.isEnabled = true
                emailLabel?.visibility = View.VISIBLE
                hintView?.visibility = View.VISIBLE
                emailSection?.visibility = View.VISIBLE
                newPasswordInput?.visibility = View.VISIBLE
                passwordSection?.visibility = View.VISIBLE
                confirmPasswordInput?.visibility = View.VISIBLE
                footerView?.visibility = View.VISIBLE
            }

        } else {
            // With no profile, the email and password parts are hidden and the email field is
            // disabled, while the title section keeps its previous state.
            emailInput?.setText("")
            emailInput?.isEnabled = false
            emailLabel?.visibility = View.GONE
            hintView?.visibility = View.GONE
            emailSection?.visibility = View.GONE
            newPasswordInput?.visibility = View.GONE
            passwordSection?.visibility = View.GONE
            confirmPasswordInput?.visibility = View.GONE
            footerView?.visibility = View.GONE
        }
    }

    /**
     * Runs checks in this order: email present, email format, profile loaded, any change,
     * passwords match, complexity, allowed. The first check that fails shows a footer message and
     * stops the save.
     */
    override fun saveProfile() {
        val fragment = getPartial()

        val host = fragment.schoolView ?: return

        // The trim predicate strips spaces and control characters from both ends, the same as
        // Java's String.trim.
        val email =
            emailInput?.text
                ?.toString()
                ?.trim { it <= ' ' }
                .orEmpty()

        // An empty or whitespace-only new password becomes null, meaning "no password change". For
        // example, "   " gives null.
        val password =
            newPasswordInput
                ?.text
                ?.toString()
                ?.trim { it <= ' ' }
                .orEmpty()
                .let {
                    if (it.isEmpty()) null else it
                }

        val profile =
            fragment.eventsRepository.getProfile()

        // The title is not trimmed, and it is null if the title field was never bound.
        val title =
            titleInput?.text?.toString()

        when {

            // hasEmail and isEmailValid read the field again with the same trim, so they judge the
            // same text as the local email.
            !hasEmail() -> {
                // A duration of 0 is Toast.LENGTH_SHORT. The password-strength messages below use
                // LENGTH_LONG.
                footerStyle.showMessage(
                    host.context,
                    host.context.getString(
                        StringIds.email_required
                    ),
                    0
                )
                return
            }

            !isEmailValid() -> {
                footerStyle.showMessage(
                    host.context,
                    host.context.getString(
                        StringIds.email_invalid
                    ),
                    0
                )
                return
            }
        }

        // Email errors are reported even when no profile is loaded. Without a profile, the save
        // stops silently after those checks.
        if (profile == null) return

        // Example: with a stored title "Mr" and input "Mr", this is false. With the feature flag
        // off, it is always false.
        val titleChanged =
            fragment.eventsRepository.isUserTitleEnabled() &&
                    title != profile.userTitle

        when {

            // Nothing changed: the email matches the stored one exactly, the title is unchanged
            // and no new password was typed.
            email == profile.userInfoEmail &&
                    !titleChanged &&
                    password.isNullOrEmpty() -> {

                footerStyle.showMessage(
                    host.context,
                    host.context.getString(
                        ParentStringRes.no_changes
                    ),
                    0
                )
                return
            }

            // Only checked when a new password was typed. A blank new password with text in the
            // confirm field skips this check and counts as no password change.
            password != null &&
                    !passwordsMatch() -> {

                footerStyle.showMessage(
                    host.context,
                    host.context.getString(
                        StringIds.passwords_mismatch
                    ),
                    0
                )
                return
            }

            // Complexity is checked before the allowed-password check, so a password that fails
            // both gets only the too-weak message.
            password != null &&
                    !isPasswordComplexEnough(password) -> {

                footerStyle.showMessage(
                    host.context,
                    host.context.getString(
                        StringIds.password_too_weak
                    ),
                    Toast.LENGTH_LONG
                )
                return
            }

            password != null &&
                    !isPasswordAllowed(password) -> {

                footerStyle.showMessage(
                    host.context,
                    host.context.getString(
                        StringIds.password_not_allowed
                    ),
                    Toast.LENGTH_LONG
                )
                return
            }
        }

        // Sends the trimmed email, the nullable password and the raw title. This method does not
        // wait for or handle the result.
        fragment.discussionViewModel.updateProfile(
            profile.id,
            email,
            password,
            title
        )

        // Analytics use host.background to build the screen object but partial.background to send
        // it.
        if (email != profile.userInfoEmail) {

            val entryScreen =
                ProfileEntryScreen(host.background)

            entryScreen.entryPoint =
                ProfileEntryScreen.ProfileEntryPoint.PROFILE

            partial.background?.analytics?.isHandledBy(
                entryScreen
            )
        }

        // Logged whenever a new password was sent, whether or not the email also changed.
        if (password != null) {

            val profileScreen =
                ProfileScreen(host.background)

            profileScreen.destination =
                ProfileScreen.ProfileDestination.PROFILE

            partial.background?.analytics?.isHandledBy(
                profileScreen
            )
        }
    }

    /**
     * A click on the title field opens user selection. Clicks and focus changes on the
     * new-password field scroll the form.
     */
    private fun bindListeners(fragment: ScrollableFormFragment) {
        titleInput?.setOnClickListener(
            SelectUserClickListener(fragment)
        )

        newPasswordInput?.setOnClickListener(
            ScrollOnLayoutClickListener(fragment)
        )

        newPasswordInput?.setOnFocusChangeListener(
            FocusScrollListener(fragment)
        )
    }

    override fun setProgressVisible(visible: Boolean) {
        progressView?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only the breachPassword error code, compared case-insensitively, maps to the
     * breached-password message. Any other code, including an empty one, gives the generic
     * update-failed message.
     */
    override fun onUpdateResult(resultCode: String) {
        val badgeResId =
            when {

                resultCode.equals(
                    ErrorMapper.errorCode(
                        "profiles_repository_update",
                        "breachPassword"
                    ),
                    ignoreCase = true
                ) -> StringIds.password_breached

                else ->
                    StringIds.update_failed
            }

        // The -1 is passed unchanged as updateBadge's second argument, here and in
        // showUpdateSuccess.
        getPartial().schoolView
            ?.updateBadge(badgeResId, -1)
    }

    override fun showUpdateSuccess() {
        getPartial().schoolView?.updateBadge(R.string.personal_saved, -1)
    }

    /**
     * The action type is stored under the ActionType class name as its key. A missing value
     * compares as null, fails the equals check, and leaves the form unchanged.
     */
    override fun onReceiveResult(data: Bundle) {

        val actionType =
            data.getString(
                ActionType::class.java.name
            )

        if (
            actionType.equals(
                "ALERT_SELECT_USER_TITLE",
                ignoreCase = true
            )
        ) {

            val title =
                data.getString("extra_user_title")

            // A missing title extra keeps whatever is already in the title field.
            if (title != null) {
                titleInput?.setText(title)
            }
        }
    }

    /**
     * Nothing happens if the fragment has no schoolView.
     */
    override fun onCancel() {
        getPartial().schoolView
            ?.apply {
                setSelectedTab(
                    ParentStringRes.edit_cancelled,
                    0
                )
            }
    }

    /**
     * A whitespace-only email counts as missing because it is trimmed before the emptiness check.
     */
    fun hasEmail(): Boolean {
        val email =
            emailInput?.text
                ?.toString()
                ?.trim { it <= ' ' }
                .orEmpty()

        return !TextUtils.isEmpty(email)
    }

    /**
     * Uses Android's built-in email pattern. An empty string does not match, but saveProfile
     * reports that case as missing first.
     */
    fun isEmailValid(): Boolean {
        val email =
            emailInput?.text
                ?.toString()
                ?.trim { it <= ' ' }
                .orEmpty()

        return Patterns.EMAIL_ADDRESS
            .matcher(email)
            .matches()
    }

    /**
     * Both fields are trimmed, so " abc" and "abc" match. Two empty fields also match.
     */
    fun passwordsMatch(): Boolean {
        val password =
            newPasswordInput?.text
                ?.toString()
                ?.trim { it <= ' ' }
                .orEmpty()

        val confirm =
            confirmPasswordInput?.text
                ?.toString()
                ?.trim { it <= ' ' }
                .orEmpty()

        return TextUtils.equals(
            password,
            confirm
        )
    }

    // Editing is locked when there is no school info or the school signs this type of user in via SSO.
    override fun isSsoManaged(
        profile: Profile,
        info: SchoolPrivateInfo?
    ): Boolean {
        // The null check comes first and short-circuits, so info is never dereferenced when it is
        // null. User types are compared case-insensitively with the enum codes, and any other type
        // returns false when info is present.
        return info == null ||

                (profile.userType.equals(
                    UserType.STUDENT.code,
                    ignoreCase = true
                ) && info.isSsoEnabledForStudents) ||

                (profile.userType.equals(
                    UserType.PARENT.code,
                    ignoreCase = true
                ) && info.isSsoEnabledForParents) ||

                (profile.userType.equals(
                    UserType.EMPLOYEE.code,
                    ignoreCase = true
                ) && info.isSsoEnabledForEmployees)
    }

    /**
     * Delegates to the shared PasswordChecker. saveProfile runs this before isPasswordAllowed.
     */
    fun isPasswordComplexEnough(password: String): Boolean {
        return passwordValidator.isComplexEnough(password)
    }

    /**
     * Delegates to the shared PasswordChecker. Only reached in saveProfile after the complexity
     * check passes.
     */
    fun isPasswordAllowed(password: String): Boolean {
        return passwordValidator.isAllowed(password)
    }
}
