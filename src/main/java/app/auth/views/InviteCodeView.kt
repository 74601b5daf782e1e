/*
 * Runs the invite-code sign-in screen. It inflates the layout, wires the widgets to listeners
 * built from the host, and turns the host's pending code into a sign-in request, a code check or
 * an on-screen message. Each action first casts partial to the host and asks it for the school
 * view, and does nothing when that is null. inflateLayout must run before anything reads root,
 * because root is assigned only there and only when the host has an activity context. Results
 * leave the screen as a Parcelable put in a Bundle under the Result class name and passed to the
 * school view's onSaveState.
 */
package app.auth.views

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.ViewCompat
import app.analytics.events.RecoverPasswordEvent
import app.auth.contracts.InviteCodeFragmentView
import app.base.BaseScreen
import app.listeners.SecondaryClickListener
import app.request.InviteCodeResult
import app.request.SignInPinRequest
import app.ui.listeners2.InfoClickListener
import app.ui.listeners2.SearchTextWatcher
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.actions.ActionCallback
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.requests.CheckInviteCodeRequest
import uk.co.pelrevan.android.ui.fragments.requests.CodeOpenParentConfirmRequest

open class InviteCodeView(
    partial: app.auth.presenters.InviteCodeFragmentHost,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), InviteCodeFragmentView {

    /**
     * Widget references stay null until inflateLayout fills them. Every use goes through ?., so
     * calls made before inflation, or for an id missing from the layout, are skipped.
     */
    private var containerView: View? = null
    private var inviteCodeEditText: EditText? = null
    private var progressView: View? = null
    private var nextButton: Button? = null
    private var submitButton: Button? = null
    private var footerView: View? = null
    /**
     * Assigned only in inflateLayout. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    /**
     * Chooses the branch in submitInviteCode: isCandidate filters first, then isPin is tried
     * before isInviteCode.
     */
    private val inviteValidator: app.validation.InviteCodeRules = app.validation.InviteCodeRulesImpl()

    /**
     * Clears the code field and hands the school view an empty InviteCodeResult under the Result
     * class name key, the same key showInviteRequest uses.
     */
    private fun finishWithResult() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        val actionCallback: ActionCallback? = host.getSchoolView()
        if (actionCallback != null) {
            inviteCodeEditText?.setText("")
            val result = InviteCodeResult()
            val bundle = Bundle()
            bundle.putParcelable(Result::class.java.name, result)
            actionCallback.onSaveState(bundle)
        }
    }

    /**
     * Called from inflateLayout after every lookup, and each listener is built with the host
     * rather than with this view.
     */
    private fun bindListeners(host: app.auth.presenters.InviteCodeFragmentHost) {
        nextButton?.setOnClickListener(SecondaryClickListener(host))
        inviteCodeEditText?.addTextChangedListener(SearchTextWatcher(host))
        submitButton?.setOnClickListener(InfoClickListener(host))
    }

    /**
     * Reads the code from the host's models, not from the edit text. With no school view nothing
     * happens; a school that is null or has id 0 finishes the screen; a null or rejected code
     * shows the invalid-code message; otherwise a PIN, an invite code or neither picks the request
     * or message below.
     */
    override fun submitInviteCode() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val school = host.getModels().school
            // An id of 0L counts the same as having no school at all.
            if (school != null && school.id != 0L) {
                val codeText = host.getModels().getPendingCode()
                // A null code takes the same path as a code that isCandidate rejects.
                if (codeText != null && inviteValidator.isCandidate(codeText)) {
                    // A PIN signs in directly, an invite code is checked against the school first
                    when {
                        // Because isPin is tested first, a string that both checks accept is sent
                        // as a PIN sign-in.
                        inviteValidator.isPin(codeText) -> {
                            // Marks the host as busy before the request starts, in both request
                            // branches.
                            host.setProcessing(true)
                            val auth = SimpleAuth(school = school, pin = codeText)
                            val request = SignInPinRequest()
                            request.setAuth(auth)
                            request.execute(schoolView)
                        }
                        inviteValidator.isInviteCode(codeText) -> {
                            host.setProcessing(true)
                            val request = CheckInviteCodeRequest()
                            request.setInviteCode(codeText)
                            request.setSchool(school)
                            request.execute(schoolView)
                        }
                        else -> showNotRecognised()
                    }
                } else {
                    showInvalidCodeError()
                }
            } else {
                // With no school, the school view switches to the noSchoolSelected tab, then
                // finishWithResult clears the field and returns an empty result.
                schoolView.setSelectedTab(app.ids2.DimenIds.noSchoolSelected, 0)
                finishWithResult()
            }
        }
    }

    /**
     * Left empty: submitInviteCode reads the school from the host's models on every call instead.
     */
    override fun onSchoolChanged(school: School?) {
    }

    override fun inflateLayout() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        if (host.getActivityContext() != null) {
            // Passing false keeps root detached; container only supplies layout parameters.
            root = layoutInflater.inflate(app.ids2.ColorIds.inviteCodeLayout, container, false)
            nextButton = rootView.findViewById(app.ids2.ViewIds.nextButton)
            progressView = rootView.findViewById(app.ids2.ViewIds.progress)
            inviteCodeEditText = rootView.findViewById(app.ids2.ViewIds.inviteCode)
            footerView = rootView.findViewById(app.resources2.ViewIdIds.footer)
            submitButton = rootView.findViewById(app.ids2.ViewIds.submitButton)
            containerView = rootView.findViewById(app.ids2.ViewIds.container)
            bindListeners(host)
        }
    }

    /**
     * Uses the same hand-off as finishWithResult, but the Parcelable is a
     * CodeOpenParentConfirmRequest that carries the validated code.
     */
    override fun showInviteRequest(inviteCode: InviteCodeValidation) {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        val actionCallback: ActionCallback? = host.getSchoolView()
        if (actionCallback != null) {
            inviteCodeEditText?.setText("")
            val request = CodeOpenParentConfirmRequest()
            request.setInviteCode(inviteCode)
            val bundle = Bundle()
            bundle.putParcelable(Result::class.java.name, request)
            actionCallback.onSaveState(bundle)
        }
    }

    /**
     * Passes 0 where showPinExpiredAlert passes a negative-button string, so the two alerts differ
     * in that argument as well as in their text.
     */
    override fun showPinDisabledAlert() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val context = rootView.context
            schoolView.navigateTo(
                ActionType.ALERT_PIN_DISABLED_WITH_SSO, 0,
                context.getString(app.ids2.DimenIds.pinDisabledWithSso),
                app.navigation4.StringIds.pinDisabledPositiveButton, 0, 0, null
            )
        }
    }

    override fun getSubmitButton(): Button? = submitButton

    /**
     * showNetworkError, showInvalidCodeError and showNotRecognised share one pattern: look up a
     * string through rootView's context and show it with getController().showMessage. Only the
     * resource differs.
     */
    override fun showNetworkError() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        if (host.getSchoolView() != null) {
            val messenger = getController()
            val message = rootView.context.getString(app.navigation4.StringIds.networkError)
            messenger.showMessage(rootView, message, 0)
        }
    }

    override fun showMessage(message: String) {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        if (host.getSchoolView() != null) {
            getController().showMessage(rootView, message, 0)
        }
    }

    /**
     * Replaces the view that getSecondaryView returns.
     */
    open fun setProgressView(progressView: View?) {
        this.progressView = progressView
    }

    open fun showInvalidCodeError() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        if (host.getSchoolView() != null) {
            val messenger = getController()
            val message = rootView.context.getString(app.ids2.DimenIds.invalidCode)
            messenger.showMessage(rootView, message, 0)
        }
    }

    override fun getInviteCodeEditText(): EditText? = inviteCodeEditText

    /**
     * Tracks RecoverPasswordEvent on the school view's background analytics before building the
     * chooser that opens the recovery page.
     */
    override fun openRecoverPassword() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val event = RecoverPasswordEvent(schoolView.background)
            schoolView.background.analytics.track(event)
            val uri = Uri.parse("https://www.school-portal.example/login/recover")
            val chooser = Intent.createChooser(
                Intent(Intent.ACTION_VIEW, uri),
                rootView.context.getString(app.navigation4.StringIds.chooserTitle)
            )
            schoolView.startActivityWithTransition(chooser)
        }
    }

    /**
     * Empty hook, called last in showNotRecognised; subclasses can override it to clear their own
     * state.
     */
    open fun resetState() {
    }

    override fun getContainerView(): View? = containerView

    /**
     * The secondary view is progressView, including a view set through setProgressView.
     */
    override fun getSecondaryView(): View? = progressView

    override fun showPinExpiredAlert() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val context = rootView.context
            schoolView.navigateTo(
                ActionType.ALERT_PIN_EXPIRED, 0,
                context.getString(app.ids2.DimenIds.pinExpired),
                app.ids2.DimenIds.alertPositiveButton, 0,
                app.navigation4.StringIds.alertNegativeButton, null
            )
        }
    }

    /**
     * Builds the dialog from resource ids instead of going through navigateTo, and shows it
     * through headerStyle under the tag ALERT_MAX_COUNT_EXCEEDED.
     */
    override fun showMaxCountAlert() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val alertDialog = DefaultAlertDialogFragmentLegacy.createWithResIds(
                0, app.ids2.DimenIds.maxCountExceeded, app.ids2.DimenIds.alertPositiveButton, 0,
                app.navigation4.StringIds.alertNegativeButton, null
            )
            val dialogLauncher = headerStyle
            dialogLauncher.showDialog(schoolView, alertDialog, "ALERT_MAX_COUNT_EXCEEDED")
        }
    }

    /**
     * A color of 0 counts as unset and leaves the tint as it is, and force plays no part. For
     * example, 0xFF336699 tints every state of submitButton that one color.
     */
    override fun applyButtonColor(color: Int, force: Boolean) {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        if (host.getSchoolView() != null && color != 0) {
            val button = submitButton
            if (button != null) {
                val tintedList = ColorStateList.valueOf(color)
                ViewCompat.setBackgroundTintList(button, tintedList)
            }
        }
    }

    override fun onDetached() {}

    /**
     * Shows the message first, then calls resetState.
     */
    override fun showNotRecognised() {
        val host = partial as app.auth.presenters.InviteCodeFragmentHost
        if (host.getSchoolView() != null) {
            val messenger = getController()
            val message = rootView.context.getString(app.ids2.DimenIds.codeNotRecognised)
            messenger.showMessage(rootView, message, 0)
            resetState()
        }
    }
}
