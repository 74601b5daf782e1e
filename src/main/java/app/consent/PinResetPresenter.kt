/*
 * Drives a form screen for resetting a PIN or password. It switches the form between a pin-update
 * layout and a weak-password layout, fills and clears the form's four inputs, validates what was
 * typed and sends an UpdateProfileRequest. The mode string on formView.eventsRepository is shared
 * state: the two show methods set it, and clearFields and buildPrivateInfo read it to decide which
 * inputs count. On submit, buildUser, buildPrivateInfo and validatePasswords must each succeed
 * before analytics events are sent and the request runs. completePinReset stores login flags,
 * returns RESULT_OK to the host and closes it after a delay.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.events.ProfileEntryScreen
import app.analytics.events.ProfileScreen
import app.analytics.events.UsernameChangedEvent
import app.presenter3.FormView
import app.format.PasswordChecker
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.request.UpdateProfileRequest
import app.school.view.SchoolScreen
import presenter.BasePresenter
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Most handlers return early when formView.schoolView is null, since there is no host activity to
 * update.
 */
class PinResetPresenter(mFragment: FormView):
    BasePresenter(mFragment),
    PinResetContract
{

    // The same view passed to BasePresenter, kept here typed as FormView so its inputs,
    // repositories and preferences can be reached.
    private val formView: FormView = mFragment
    // Read only by validatePasswords, for the length and complexity checks.
    private val validator: PasswordChecker = PasswordChecker()

    // ****************************************************************
    // user interaction handlers

    override fun submitPinReset()
    {
        val activity = formView.schoolView ?: return
        val request = UpdateProfileRequest()
        val user = buildUser()
        val info = buildPrivateInfo()
        val tokenData = formView.tokenData

        // A null here aborts without a message of its own; buildPrivateInfo has already shown one
        // when it rejects the username or email.
        if ((user == null) || (info == null) || (tokenData == null)) return
        user.id = tokenData.userId

        // Password checks run after the profile checks, so an invalid email is reported before any
        // password error.
        val password = validatePasswords()
        if (password == null) return

        val oldInfo = formView.userPrivateInfo

        // Without the previously loaded private info, nothing is sent at all; the change events
        // below compare against it.
        if (oldInfo != null)
        {
            if ((info.email != null) && (info.email != oldInfo.email) )
            {
                val entryEvent = ProfileEntryScreen(activity.background)
                entryEvent.entryPoint = ProfileEntryScreen.ProfileEntryPoint.PIN_RESET_PROFILE
                formView.background?.analytics?.isHandledBy(entryEvent)
            }

            if ((info.username != null) && (info.username != oldInfo.username))
            {
                // send username changed event too
                val usernameEvent = UsernameChangedEvent(activity.background)
                usernameEvent.setOrigin(UsernameChangedEvent.Origin.PIN_RESET_PROFILE)
                formView.background?.analytics?.isHandledBy(usernameEvent)
            }

            // The profile event is sent on every submit that reaches this point, whether or not
            // anything changed.
            val profileEvent = ProfileScreen(activity.background)
            profileEvent.destination = ProfileScreen.ProfileDestination.PIN_RESET_PROFILE
            formView.background?.analytics?.isHandledBy(profileEvent)

            request.user = user
            request.info = info
            request.tokenData = tokenData
            request.password = password

            formView.setEnabled(true)
            request.execute(activity)
        }
    }

    override fun clearFields()
    {
        if (formView.schoolView == null) return

        val binding = formView.reasonsRepository
        val session = formView.eventsRepository

        binding?.firstInput?.setText("")
        binding?.secondInput?.setText("")
        binding?.thirdInput?.setText("")
        binding?.fourthInput?.setText("")

        // The mode is compared ignoring case. Any other mode, such as weakPasswordUpdate, puts
        // focus on the password input instead.
        if (session.mode != null && session.mode.equals("pinUpdate", true))
        {
            focusUsernameField()
        }
        else
        {
            focusPrimaryField()
        }
    }

    fun focusPrimaryField()
    {
        if (formView.schoolView == null) return
        formView.reasonsRepository?.thirdInput?.requestFocus()
    }

    fun focusUsernameField()
    {
        if (formView.schoolView == null) return
        formView.reasonsRepository?.secondInput?.requestFocus()
    }

    override fun saveLastUsername(oldUsername: String?, school: School?)
    {
        // The key ends in the school id, or 0 when there is no school. School id 42 gives the
        // suffix _42, and all users without a school share _0. apply writes in the background.
        formView.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()?.let {
            val pref = "app.smhw.lastUsername_" + (school?.id ?: 0L)
            it.putString(pref, oldUsername)
            it.apply()
        }
    }

    override fun setSubmitEnabled(enabled: Boolean)
    {
        if (formView.schoolView == null) return
        formView.reasonsRepository?.secondInput?.isEnabled = enabled
    }

    override fun showWeakPasswordView()
    {
        val binding = formView.reasonsRepository

        // The weak-password layout hides the email and username inputs and leaves only the two
        // password inputs. The mode written below makes buildPrivateInfo send no profile fields.
        binding?.firstInput?.visibility = View.GONE
        binding?.secondInput?.visibility = View.GONE
        binding?.secondaryLabel?.visibility = View.VISIBLE

        val params = binding?.actionButton?.layoutParams

        // The button is re-anchored only when it sits in a ConstraintLayout. The params are
        // assigned back so the view lays itself out again with the new anchor.
        if (params is ConstraintLayout.LayoutParams)
        {
            params.topToBottom = ViewIds.weakPasswordAnchorId
            binding?.actionButton?.layoutParams = params
        }
        binding?.primaryLabel?.setText(DimenIds.weakPasswordTitle)
        formView.eventsRepository.mode = "weakPasswordUpdate"

        binding?.secondaryLabel?.setText(DimenIds.weakPasswordButtonText)
    }

    override fun showPinUpdateView()
    {
        val binding = formView.reasonsRepository

        // Restores the inputs and label that showWeakPasswordView changed.
        binding?.firstInput?.visibility = View.VISIBLE
        binding?.secondInput?.visibility = View.VISIBLE
        binding?.secondaryLabel?.visibility = View.GONE

        val params = binding?.actionButton?.layoutParams

        if (params is ConstraintLayout.LayoutParams)
        {
            params.topToBottom = ViewIds.pinUpdateAnchorId
            binding?.actionButton?.layoutParams = params
        }
        binding?.primaryLabel?.setText(DimenIds.pinUpdateTitle)
        formView.eventsRepository.mode = "pinUpdate"
    }

    override fun disableSubmit(info: SchoolPrivateInfo?)
    {
        if (formView.schoolView == null) return
        // The info argument is not read; the first input is disabled whenever a host is present.
        formView.reasonsRepository?.firstInput?.isEnabled = false
    }

    override fun fillProfileFields(info: UserPrivateInfo?)
    {
        // nothing to update without a host activity
        if (formView.schoolView == null) return

        val binding = formView.reasonsRepository

        if (info != null)
        {
            // A known email fills the input only while it is empty, so text the user has typed is
            // kept. A missing email clears the input and hides it.
            if (!(TextUtils.isEmpty(info.email)))
            {
                if (TextUtils.isEmpty(binding?.firstInput?.text))
                {
                    binding?.firstInput?.setText(info.email)
                    binding?.firstInput?.visibility = View.VISIBLE
                }
            }
            else
            {
                binding?.firstInput?.setText("")
                binding?.firstInput?.visibility = View.GONE
            }

            // The username input stays visible in both branches; only its text changes.
            if (!(TextUtils.isEmpty(info.username)))
            {
                if (TextUtils.isEmpty(binding?.secondInput?.text))
                {
                    binding?.secondInput?.setText(info.username)
                }
            }
            else
            {
                binding?.secondInput?.setText("")
            }
        }
        else
        {
            // Null info is treated as having neither an email nor a username.
            binding?.firstInput?.setText("")
            binding?.firstInput?.visibility = View.GONE
            binding?.secondInput?.setText("")
        }
    }

    override fun onSchoolPrivateInfo(info: SchoolPrivateInfo?)
    {
        // nothing to update without a host activity
        if (formView.schoolView == null) return
        // isEnabled comes from BasePresenter. While it is false, incoming school info is dropped
        // rather than applied.
        if (!isEnabled) return

        formView.adapter.disableSubmit(info)
    }

    override fun onUserPrivateInfo(info: UserPrivateInfo?)
    {
        // nothing to update without a host activity
        if (formView.schoolView == null) return
        // The same guard applies to user info, which reaches fillProfileFields through the
        // adapter.
        if (!isEnabled) return

        formView.adapter.fillProfileFields(info)
    }

    // copies the current user and their private info into the session and looks up the school info
    override fun loadUserAndSchool()
    {
        val sdk = formView.schoolView ?: return

        val user = formView.user
        formView.eventsRepository.user = user
        formView.eventsRepository.setUserPrivateInfo(formView.userPrivateInfo)

        // The school info is looked up by the user's id only when a user exists. Otherwise the
        // session's school info is set to null.
        val school = if (user != null) sdk.getSchoolPrivateInfo(user.id) else null
        formView.eventsRepository.setSchoolPrivateInfo(school)
    }

    override fun completePinReset()
    {
        val activity = formView.schoolView ?: return

        // The flags, the activity result and the delayed close all run only when the preferences
        // and their editor are available.
        formView.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.let{
            it.edit()?.let {
                it.putBoolean("access_login_passed", true)
                it.putBoolean("access_children_autorefresh", true)
                it.putBoolean("access_workset_autorefresh", true)
                it.putBoolean("notification_centre_autorefresh", true)
                it.putBoolean("access_announcements_autorefresh", true)
                it.putBoolean("used_smhw_login_option", true)
                it.apply()

                val extras = Bundle()
                // A SchoolScreen host also receives the empty bundle as its account authenticator
                // result.
                if(activity is SchoolScreen) activity.setAccountAuthenticatorResult(extras)
                val results = Intent()
                results.putExtras(extras)
                activity.setActivityResult(Activity.RESULT_OK, results)

                // hide the keyboard and close the screen after a short delay
                activity.hideKeyboard()
                // The close is posted 500 ms later. closeScreen reads schoolView again, so it does
                // nothing if the host is gone by then.
                handler.postDelayed({ closeScreen(this) }, 500)
            }
        }

        // clear the cached drive data
        formView.getSharedPreferences("app.satchelcontainer.myDrive", Context.MODE_PRIVATE)?.let{
            it.edit()?.let {
                it.clear().apply()
            }
        }
    }

    private fun closeScreen(presenter: PinResetPresenter)
    {
        val activity = presenter.formView.schoolView ?: return
        activity.finish()
        // A SchoolScreen host is refreshed after finish is called on it.
        if( activity is SchoolScreen ) { activity.refresh() }
    }

    private fun buildUser(): User?
    {
        // Returns a User with no fields set; submitPinReset fills in its id from the token data.
        return if (formView.schoolView != null) User() else null
    }

    private fun buildPrivateInfo(): UserPrivateInfo?
    {
        val activity = formView.schoolView ?: return null
        val binding = formView.reasonsRepository

        // The mode is compared ignoring case. Only pinUpdate sends a username and email.
        val isPinUpdate = formView.eventsRepository.mode.equals("pinUpdate", true)

        if (!isPinUpdate)
        {
            // outside a pin update no username or email is sent
            return UserPrivateInfo()

        }

        val username = binding?.secondInput?.text?.toString()?.trim()
        val email = binding?.firstInput?.text?.toString()?.trim()

        // At least one of username and email is needed. If both are blank after trimming, a
        // message is shown and submission stops.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(email))
        {
            messenger.showMessage(activity.context , activity.context.getString(DimenIds.usernameOrEmailRequired), 0)
            return null
        }

        // The email may be left empty, but if one is given it must match Patterns.EMAIL_ADDRESS.
        // For example, bob@ is rejected.
        if ((email != null) && (email.isNotEmpty()) && !Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            messenger.showMessage(activity.context , activity.context.getString(StringIds.invalidEmail), 0)
            return null
        }

        return UserPrivateInfo().apply {
            this.username = username
            this.email = email
        }
    }

    private fun validatePasswords(): String?
    {
        val activity = formView.schoolView ?: return null
        val binding = formView.reasonsRepository

        // A missing password input is treated as an empty string, which the first check rejects. A
        // missing confirmation input stays null, which fails the match check.
        val password = binding?.thirdInput?.text?.toString()?.trim() ?: ""
        val confirmPassword = binding?.fourthInput?.text?.toString()?.trim()

        // The checks run in order: present, matching, long enough, complex enough. The first
        // failure shows its message and returns null.
        if (TextUtils.isEmpty(password))
        {
            messenger.showMessage(activity.context, activity.context.getString(DimenIds.passwordRequired), 0)
            return null
        }

        // Both values are compared after trimming, so " abc" and "abc " count as matching.
        if (!TextUtils.equals(password, confirmPassword))
        {
            messenger.showMessage(activity.context, activity.context.getString(StringIds.passwordsDoNotMatch), 0)
            return null
        }

        if (!validator.isLongEnough(password))
        {
            messenger.showMessage(activity.context, activity.context.getString(StringIds.passwordTooShort), 1)
            return null
        }

        if (!validator.isComplexEnough(password))
        {
            messenger.showMessage(activity.context, activity.context.getString(StringIds.passwordTooSimple), 1)
            return null
        }

        // The trimmed password is returned, and that is what goes into the request.
        return password
    }
}
