/*
 * Drives a sign-in screen: onCreateView builds the form, and onActivityCreated wires it up by
 * attaching editor and click listeners, restoring the saved state object and prefilling the last
 * username stored for the saved school. The view holder and the PinEntryState instance are reached
 * through getReasonsRepository and getEventsRepository, and each form access is null-checked, so
 * calls made before the view exists leave the form alone. Some SettingsView overrides hand a
 * request object to the host through onSaveState. showMessage, dismiss and an accepted 1006 result
 * instead end in saveLoginAndFinish, which writes completion flags and posts a delayed refresh of
 * the host screen. On API 26 and later the inputs' autofill importance is toggled, while below it
 * a CredentialsClient loads and saves credentials.
 */
package com.priritec.auth.ui.fragments

import app.base2.SchoolView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import authresources.AuthStrings
import commonresources.CommonStrings
import app.presenter3.SettingsView
import credentials.AccountInfo
import credentials.AuthHelper
import app.picker.CredentialsClient
import events.BackgroundEvent
import app.auth.views.SignInFormView
import app.json.adapters.SchoolAdapter
import com.google.gson.GsonBuilder
import app.request.FirstLoginStepRequest
import app.request.SignInOpenUpdateDetailsRequest
import app.request.SignInOpenUserClarificationRequest
import app.school.view.SchoolScreen
import app.onboarding.contracts.PinEntryContract
import app.onboarding.contracts.PinEntryView
import app.onboarding.PinEntryState
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy

class DefaultSignInFragment : BaseAppFragment(),
    ViewTreeObserver.OnGlobalLayoutListener, SettingsView {

    /**
     * Set only by createContentView through setViewHolder, so it stays null until the view is
     * created, which is why every form access checks it.
     */
    private var viewHolder: PinEntryView? = null
    /**
     * Created in registerCallbacks from the host activity; the credential paths that use it do
     * nothing while it is null.
     */
    private var authHelper: CredentialsClient? = null

    /**
     * Holds the refreshing flag, the failed-attempt count and the initialized flag; it is saved in
     * onSaveInstanceState and restored in onActivityCreated, so these values survive recreation.
     */
    private val state: PinEntryContract = PinEntryState()
    /**
     * Kept as a single instance so setLoading and onStop can remove exactly the callback that
     * onStart posted.
     */
    private val hideLoadingRunnable = Runnable { this.hideLoading() }
    /**
     * Fills the email and password inputs from the loaded account; a null account leaves the form
     * untouched.
     */
    private val accountCallback = object : AuthHelper.AccountCallback {
        public override fun onAccountLoaded(accountInfo: AccountInfo?) {
            if (accountInfo != null) {
                val emailForm = getReasonsRepository()
                (if (emailForm != null) emailForm.emailInput else null)?.setText(accountInfo.getUsername())
                val passwordForm = getReasonsRepository()
                (if (passwordForm != null) passwordForm.passwordInput else null)?.setText(accountInfo.getPassword())
            }
        }
    }
    /**
     * Both outcomes of saving credentials finish sign-in the same way, so a failed save does not
     * keep the user on this screen.
     */
    private val signInCallback = object : AuthHelper.SignInCallback {
        public override fun onSuccess() {
            this@DefaultSignInFragment.saveLoginAndFinish()
        }

        public override fun onFailure() {
            this@DefaultSignInFragment.saveLoginAndFinish()
        }
    }

    /**
     * Needs the fragment's view to exist, since the listeners attach to the form inputs and the
     * layout listener to the view tree; onActivityCreated calls it before restoring state.
     */
    private fun registerCallbacks() {
        val container = this.getAppContainer()
        val activity = this.requireActivity()
        this.authHelper = CredentialsClient(activity)
        val emailForm = this.getReasonsRepository()
        (if (emailForm != null) emailForm.emailInput else null)?.setOnEditorActionListener { view, actionId, event -> onUsernameEditorAction(view, actionId, event) }
        val passwordForm = this.getReasonsRepository()
        (if (passwordForm != null) passwordForm.passwordInput else null)?.setOnEditorActionListener { view, actionId, event -> onPasswordEditorAction(view, actionId, event) }
        val buttonForm = this.getReasonsRepository()
        (if (buttonForm != null) buttonForm.secondaryButton else null)?.setOnClickListener { view -> onForgotPasswordClick(view) }
        this.addLayoutListener(this)
    }

    /**
     * Removes the stored credential for the given username through the client; skipped when there
     * is no host or no client.
     */
    private fun suggestUsername(username: String) {
        if (this.getHostCallbacks() != null) {
            val helper = this.authHelper
            if (helper != null) {
                helper.removeCredential(username)
                return
            }
        }
    }

    /**
     * Writes the sign-in flags, sets an OK result carrying the authenticator extras, hides the
     * keyboard and posts finishActivityDelayed; the drive preference file is cleared whenever a
     * host exists and those preferences are available, independent of whether the first editor was
     * obtained.
     */
    private fun saveLoginAndFinish() {
        val activity = this.getHostCallbacks()
        if (activity != null) {
            // apply() writes asynchronously, so the finish callback cannot
            // rely on the values already being on disk.
            val preferences = this.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            if (preferences != null) {
                val editor = preferences.edit()
                if (editor != null) {
                    editor.putBoolean("access_login_passed", true)
                    editor.putBoolean("access_children_autorefresh", true)
                    editor.putBoolean("access_workset_autorefresh", true)
                    editor.putBoolean("notification_centre_autorefresh", true)
                    editor.putBoolean("access_announcements_autorefresh", true)
                    editor.putBoolean("used_smhw_login_option", true)
                    editor.apply()
                    // Only a SchoolScreen host receives this bundle as its authenticator result;
                    // the same empty bundle then travels as the extras of the result intent.
                    val extras = Bundle()
                    (if (activity is SchoolScreen) activity else null)?.setAccountAuthenticatorResult(extras)
                    val resultIntent = Intent()
                    resultIntent.putExtras(extras)
                    activity.setActivityResult(Activity.RESULT_OK, resultIntent)
                    activity.hideKeyboard()
                    // finishActivityDelayed runs 500 ms later on the fragment's handler, after the
                    // result has already been set and the keyboard hidden.
                    this.getHandler().postDelayed(Runnable { this.finishActivityDelayed(activity) }, 500L)
                }
            }
            val drivePreferences = this.getSharedPreferences("app.satchelcontainer.myDrive", Context.MODE_PRIVATE)
            if (drivePreferences != null) {
                val driveEditor = drivePreferences.edit()
                if (driveEditor != null) {
                    val clearedEditor = driveEditor.clear()
                    if (clearedEditor != null) {
                        clearedEditor.apply()
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless a school host is still attached; the refresh also needs the passed
     * activity to be a SchoolScreen.
     */
    private fun finishActivityDelayed(activity: SchoolView) {
        val hostActivity = this.getSchoolHost()
        if (hostActivity != null) {
            hostActivity.dismissSnackbar()
            val screen = (if (activity is SchoolScreen) activity else null)
            if (screen != null) {
                screen.refresh()
            }
        }
    }

    /**
     * Returns false, leaving the event to default handling, unless the action id is 5 or a key
     * event with key code 66 arrives; then focus moves to the password input and the event is
     * consumed.
     */
    private fun onUsernameEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != 5 && (event == null || event.getKeyCode() != 66)) {
            return false
        }
        val form = this.getReasonsRepository()
        val passwordInput = form?.passwordInput
        if (passwordInput != null) {
            passwordInput.requestFocus()
        }
        return true
    }

    /**
     * Same gate as the username handler but with action id 6; a match clicks the primary button,
     * so submitting from the keyboard takes the button's own sign-in path.
     */
    private fun onPasswordEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != 6 && (event == null || event.getKeyCode() != 66)) {
            return false
        }
        val form = this.getReasonsRepository()
        val primaryButton = form?.primaryButton
        if (primaryButton != null) {
            primaryButton.performClick()
        }
        return true
    }

    /**
     * Reports a background analytics event when analytics is available, then opens the recovery
     * page through a chooser; without a host neither happens.
     */
    private fun onForgotPasswordClick(view: View?) {
        val recoverUri = Uri.parse("https://www.school-portal.example/login/recover")
        val viewIntent = Intent("android.intent.action.VIEW", recoverUri)
        val activity = this.getHostCallbacks()
        if (activity != null) {
            val event = BackgroundEvent(activity.getBackground())
            val background = this.getBackground()
            if (background != null) {
                val analytics = background.getAnalytics()
                if (analytics != null) {
                    analytics.isHandledBy(event)
                }
            }
            val chooser = Intent.createChooser(viewIntent, this.getString(CommonStrings.chooserTitle))
            activity.launchIntent(chooser)
        }
    }

    private fun hideLoading() {
        this.setLoading(false)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        this.getEventsRepository().restoreState(savedInstanceState)
    }

    /**
     * Reapplies the restored refreshing flag to the progress view, so a recreated screen shows the
     * same loading state.
     */
    private fun updateProgressVisibility() {
        val form = this.getReasonsRepository()
        val progressView = form?.divider
        if (progressView != null) {
            val loading = this.getEventsRepository().refreshing
            progressView.setVisibility(if (loading) 0 else 8)
        }
    }

    /**
     * On API 26 and later the flag sets the autofill importance of both inputs, 1 when enabled and
     * 2 otherwise; below that the flag is ignored and saved credentials are requested, which fill
     * the form through accountCallback.
     */
    public override fun setRefreshing(enabled: Boolean) {
        if (this.isAdded()) {
            if (Build.VERSION.SDK_INT >= 26) {
                val emailForm = this.getReasonsRepository()
                val emailInput = (if (emailForm != null) emailForm.emailInput else null)
                if (emailInput != null) {
                    emailInput.setImportantForAutofill(if (enabled) 1 else 2)
                }
                val passwordForm = this.getReasonsRepository()
                (if (passwordForm != null) passwordForm.passwordInput else null)?.setImportantForAutofill(if (enabled) 1 else 2)
            }
            else {
                val helper = this.authHelper
                if (helper != null) {
                    helper.requestCredentials(this.accountCallback)
                }
            }
        }
    }

    /**
     * Clears both inputs, then passes a SignInOpenUpdateDetailsRequest carrying the current token
     * to the host under the Result class name key; nothing happens without a host or token.
     */
    public override fun showKids() {
        val host = this.getHostCallbacks()
        if (host != null) {
            val tokenData = this.getToken()
            if (tokenData != null) {
                this.reload()
                val request = SignInOpenUpdateDetailsRequest()
                request.tokenData = tokenData
                val extras = Bundle()
                extras.putParcelable(Result::class.java.name, request)
                host.onSaveState(extras)
            }
        }
    }

    /**
     * Empties the form and sends a FirstLoginStepRequest, which carries no token, to the host
     * under the same key.
     */
    public override fun clearList() {
        val host = this.getHostCallbacks()
        if (host != null) {
            val emailForm = this.getReasonsRepository()
            (if (emailForm != null) emailForm.emailInput else null)?.setText("")
            val passwordForm = this.getReasonsRepository()
            (if (passwordForm != null) passwordForm.passwordInput else null)?.setText("")
            val request = FirstLoginStepRequest()
            val extras = Bundle()
            extras.putParcelable(Result::class.java.name, request)
            host.onSaveState(extras)
        }
    }

    /**
     * Stores the username under a key ending in the school id, or 0 when school is null;
     * onActivityCreated reads the same key to prefill the email input.
     */
    public override fun showSchool(username: String, school: School?) {
        val preferences = this.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        if (preferences != null) {
            val editor = preferences.edit()
            if (editor != null) {
                // Example: for a school with id 42 the key ends in _42, and a null school writes
                // to the key ending in _0.
                editor.putString("app.smhw.lastUsername_".plus((if (school != null) school.getId() else 0L)), username)
                editor.apply()
            }
        }
    }

    /**
     * On API 26 and later this finishes at once without using login or password; below that the
     * credentials are saved first and signInCallback finishes whatever the outcome.
     */
    public override fun showMessage(login: String, password: String) {
        if (this.isAdded()) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.saveLoginAndFinish()
            }
            else {
                val helper = this.authHelper
                if (helper != null) {
                    helper.saveCredentials(login, password, this.signInCallback)
                }
            }
        }
    }

    /**
     * Shows the unsupported-account alert; commitAllowingStateLoss lets the transaction run even
     * after the host state has been saved.
     */
    public override fun finish() {
        val activity = this.getActivity()
        val schoolView = (if (activity is SchoolView) activity else null)
        if (schoolView != null) {
            val dialog = DefaultAlertDialogFragmentLegacy.createWithResIds(0, AuthStrings.unsupportedAccount, CommonStrings.alertPositiveButton, 0, CommonStrings.alertNegativeButton, null)
            val transaction = schoolView.getSupportFragmentManager().beginTransaction()
            transaction.add(dialog, "ALERT_UNSUPPORTED_ACCOUNT").commitAllowingStateLoss()
        }
    }

    /**
     * Cancels any pending auto-hide before storing the flag so an earlier timeout cannot undo this
     * call, then mirrors the flag on the progress view.
     */
    public override fun setLoading(loading: Boolean) {
        this.getHandler().removeCallbacks(this.hideLoadingRunnable)
        this.getEventsRepository().refreshing = loading
        val form = this.getReasonsRepository()
        val progressView = form?.divider
        if (progressView != null) {
            progressView.setVisibility(if (loading) 0 else 8)
        }
    }

    /**
     * Returns true when either field is empty, after focusing the email input and showing the
     * empty-credentials alert; false means the input may proceed. Example: login "a" with an empty
     * password gives missing true.
     */
    public override fun checkPermission(activity: SchoolView, login: String, password: String): Boolean {
        var missing: Boolean
        if (TextUtils.isEmpty(login)) {
            missing = true
        }
        else {
            missing = TextUtils.isEmpty(password)
        }
        if (missing) {
            val form = this.getReasonsRepository()
            val emailInput = form?.emailInput
            if (emailInput != null) {
                emailInput.requestFocus()
            }
            val dialog = DefaultAlertDialogFragmentLegacy.createWithResIds(0, AuthStrings.emptyCredentials, CommonStrings.alertPositiveButton, 0, 0, null)
            val transaction = activity.getSupportFragmentManager().beginTransaction()
            // Unlike the unsupported-account alert, a plain commit throws if the host state has
            // already been saved.
            transaction.add(dialog, "ALERT_DEFAULT").commit()
            return true
        }
        return false
    }

    /**
     * Handles a failed attempt: drops the stored credential for the username when one is given,
     * then raises the failed-attempt count by one, passing false as the second argument.
     */
    public override fun showTitle(username: String?) {
        if (this.isAdded()) {
            if (username != null) {
                this.suggestUsername(username)
            }
            this.clearErrors()
            this.getEventsRepository().setFailedAttemptsCount(this.getEventsRepository().failedAttemptsCount + 1, false)
        }
    }

    /**
     * Inflates the form, registers it with the state object as its view contract and stores it as
     * the view holder so later calls find it, then returns its root.
     */
    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val formView = SignInFormView(this, inflater, container)
        formView.inflateContent()
        this.getEventsRepository().setViewContract(formView)
        this.setViewHolder(formView)
        return formView.root
    }

    public fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        val view = this.getView()
        val observer = (if (view != null) view.getViewTreeObserver() else null)
        if (observer != null) {
            observer.addOnGlobalLayoutListener(listener)
        }
    }

    public override fun onGlobalLayout() {
    }

    public fun setViewHolder(holder: PinEntryView?) {
        this.viewHolder = holder
    }

    /**
     * Asks the form to show the locked-user dialog with the attempt count, only while the fragment
     * is added.
     */
    public override fun showTab(attempts: Int) {
        if (this.isAdded()) {
            val form = this.getReasonsRepository()
            if (form != null) {
                form.showLockedUserDialog(attempts)
            }
        }
    }

    protected fun clearErrors() {
        this.getReasonsRepository()?.emailHint
    }

    public override fun getEventsRepository(): PinEntryContract {
        return this.state
    }

    public override fun getReasonsRepository(): PinEntryView? {
        return this.viewHolder
    }

    public override fun reload() {
        val emailForm = this.getReasonsRepository()
        (if (emailForm != null) emailForm.emailInput else null)?.setText("")
        val passwordForm = this.getReasonsRepository()
        (if (passwordForm != null) passwordForm.passwordInput else null)?.setText("")
    }

    /**
     * Reports the email input as the content view, or null before the form exists.
     */
    public override fun getContentView(): View? {
        val form = this.getReasonsRepository()
        return if (form != null) form.emailInput else null
    }

    /**
     * Order matters: listeners and the client come first, then the state restore, then the
     * progress view shows the restored flag. The username prefill runs only while initialized is
     * false, and that flag is saved with the state, so a restored screen keeps the user's edits.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.registerCallbacks()
        this.restoreState(savedInstanceState)
        this.updateProgressVisibility()
        if (!this.getEventsRepository().initialized) {
            val preferences = this.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            if (preferences != null) {
                var school: School?
                val schoolJson = preferences.getString(School::class.java.name, null)
                if (schoolJson != null) {
                    val builder = GsonBuilder()
                    // The school is stored as JSON and needs SchoolAdapter to be parsed back.
                    builder.registerTypeAdapter(School::class.java, SchoolAdapter())
                    val parser = builder.create()
                    school = parser.fromJson(schoolJson, School::class.java)
                }
                else {
                    school = null
                }
                if (school != null) {
                    val lastUsername = preferences.getString("app.smhw.lastUsername_".plus(school.getId()), "")
                    val emailForm = this.getReasonsRepository()
                    (if (emailForm != null) emailForm.emailInput else null)?.setText(lastUsername)
                    // Puts the cursor after the prefilled text; for a 6-character username the
                    // selection index is 6.
                    if (!android.text.TextUtils.isEmpty(lastUsername)) {
                        val selectionForm = this.getReasonsRepository()
                        (if (selectionForm != null) selectionForm.emailInput else null)?.setSelection(if (lastUsername != null) lastUsername.length else 0)
                    }
                }
            }
            this.getEventsRepository().initialized = true
        }
    }

    /**
     * Needs both a host and a view. Code 1005 with data passes the result to the credential
     * client, code 1006 with an OK result shows the completion badge and finishes sign-in, and any
     * other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = this.getHostCallbacks()
        val view = this.getView()
        if (activity != null && view != null) {
            if (requestCode != 1005) {
                if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
                    activity.updateBadge(AuthStrings.signInComplete, -1)
                    this.saveLoginAndFinish()
                }
            }
            else if (data != null) {
                // Result of the credential request started by the auth helper
                val helper = this.authHelper
                if (helper != null) {
                    helper.handleResolutionResult(resultCode, data, this.accountCallback)
                }
            }
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return this.createContentView(inflater, container)
    }

    /**
     * Saves the state object after the base class, for onActivityCreated to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.getEventsRepository().saveState(outState)
    }

    /**
     * If loading was still on when the screen returns, hideLoading is posted to clear it after
     * 60000 ms, one minute.
     */
    override fun onStart() {
        super.onStart()
        val loading = this.getEventsRepository().refreshing
        if (loading) {
            this.getHandler().postDelayed(this.hideLoadingRunnable, 60000L)
        }
    }

    /**
     * Removes the pending auto-hide and, on API 26 and later, sets both inputs' autofill
     * importance to 2 before the base stop runs.
     */
    override fun onStop() {
        this.getHandler().removeCallbacks(this.hideLoadingRunnable)
        if (Build.VERSION.SDK_INT >= 26) {
            val emailForm = this.getReasonsRepository()
            val emailInput = emailForm?.emailInput
            if (emailInput != null) {
                emailInput.setImportantForAutofill(2)
            }
            val passwordForm = this.getReasonsRepository()
            (if (passwordForm != null) passwordForm.passwordInput else null)?.setImportantForAutofill(2)
        }
        super.onStop()
    }

    /**
     * Focuses the email input and reports whether it took focus; returns false when the form is
     * missing.
     */
    public override fun requestFocus(): Boolean {
        val form = this.getReasonsRepository()
        val emailInput = form?.emailInput
        if (emailInput != null) {
            return emailInput.requestFocus()
        }
        return false
    }

    /**
     * Finishes sign-in only while the fragment is added.
     */
    public override fun dismiss() {
        if (this.isAdded()) {
            this.saveLoginAndFinish()
        }
    }

    /**
     * Works like showKids but sends a SignInOpenUserClarificationRequest carrying onlyConsent, and
     * leaves the form as it is.
     */
    public override fun setActionsEnabled(onlyConsent: Boolean) {
        val host = this.getHostCallbacks()
        if (host != null) {
            val tokenData = this.getToken()
            if (tokenData != null) {
                val request = SignInOpenUserClarificationRequest()
                request.tokenData = tokenData
                request.onlyConsent = onlyConsent
                val extras = Bundle()
                extras.putParcelable(Result::class.java.name, request)
                host.onSaveState(extras)
            }
        }
    }
}
