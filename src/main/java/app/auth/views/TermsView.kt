/*
 * Shows the terms-acceptance screen for an invite. inflateLayout inflates it, underlines the three
 * link labels and wires the checkbox, the links and both buttons to listeners built from the host.
 * bindValidation fills the message from the invite validation, syncs the checkbox and tints the
 * buttons. The open methods either launch an external page through a chooser or pass a
 * ParentConfirmOpenParentCreateRequest to the school view's onSaveState. Each action returns early
 * without a school view, and the empty callbacks are overrides that subclasses can replace.
 */
package app.auth.views

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.auth.contracts.TermsFragmentView
import fragmentargs.ResultHostFragment
import app.base.BaseScreen
import app.format.NameFormatter
import app.format.UserNameFormatter
import app.listeners.BackClickListener
import app.listeners.CheckedChangeOptionListener
import app.listeners.NextStepClickListener
import app.listeners.ResultShareClickListener
import app.listeners.StandardClickEvent
import app.listeners.ToggleAccountClickListener
import app.request.ParentConfirmOpenParentCreateRequest
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionCallback

open class TermsView(
    partial: ResultHostFragment,
    inflater: LayoutInflater,
    parent: ViewGroup?
) : BaseScreen(partial, inflater, parent), TermsFragmentView {

    private var messageView: TextView? = null
    private var acceptButton: Button? = null
    private var declineButton: Button? = null
    private var termsCheckbox: CheckBox? = null
    private var privacyLink: TextView? = null
    private var termsLink: TextView? = null
    private var acceptableUseLink: TextView? = null
    override lateinit var root: View
    /**
     * Builds the student's full name for the message in bindValidation.
     */
    private var userNameFormatter: NameFormatter = UserNameFormatter()

    /**
     * The three links and two buttons each get a separate listener, and the checkbox gets a
     * checked-change listener. All of them are built with the host.
     */
    private fun bindListeners(host: ResultHostFragment) {
        termsCheckbox?.setOnCheckedChangeListener(CheckedChangeOptionListener(host))
        privacyLink?.setOnClickListener(BackClickListener(host))
        termsLink?.setOnClickListener(StandardClickEvent(host))
        acceptableUseLink?.setOnClickListener(NextStepClickListener(host))
        acceptButton?.setOnClickListener(ToggleAccountClickListener(host))
        declineButton?.setOnClickListener(ResultShareClickListener(host))
    }

    /**
     * The chooser title comes from the school view's context, not root, so this works with no root
     * view involved.
     */
    override fun openPrivacyPolicy() {
        val host = partial as ResultHostFragment
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val uri = Uri.parse("https://www.school-portal.example/privacy-policy")
            val chooser = Intent.createChooser(
                Intent(Intent.ACTION_VIEW, uri),
                schoolView.context.getString(app.navigation4.StringIds.chooserTitle)
            )
            schoolView.startActivityWithTransition(chooser)
        }
    }

    override fun onDeclined() {}

    override fun openTerms() {
        val host = partial as ResultHostFragment
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val uri = Uri.parse("https://www.vendor-site.example/legals/terms_conditions.html")
            val chooser = Intent.createChooser(
                Intent(Intent.ACTION_VIEW, uri),
                schoolView.context.getString(app.navigation4.StringIds.chooserTitle)
            )
            schoolView.startActivityWithTransition(chooser)
        }
    }

    /**
     * The activity context is fetched once and serves both as the inflation check and for reading
     * the link labels.
     */
    override fun inflateLayout() {
        val host = partial as ResultHostFragment
        val context = host.getActivityContext()
        if (context != null) {
            // Passing false keeps root detached; container only supplies layout parameters.
            root = layoutInflater.inflate(app.ids2.ColorIds.termsLayout, container, false)
            messageView = root.findViewById(app.ids2.ViewIds.message)
            termsCheckbox = root.findViewById(app.ids2.ViewIds.termsCheckbox)
            privacyLink = root.findViewById(app.ids2.ViewIds.privacyLink)
            termsLink = root.findViewById(app.ids2.ViewIds.termsLink)
            acceptableUseLink = root.findViewById(app.ids2.ViewIds.acceptableUseLink)
            acceptButton = root.findViewById(app.ids2.ViewIds.acceptButton)
            declineButton = root.findViewById(app.ids2.ViewIds.declineButton)

            // Each label gets one UnderlineSpan over its full length, so a 14-character label is
            // underlined from 0 to 14. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at
            // either end from being underlined.
            val privacyText = context.getString(app.ids2.DimenIds.privacyPolicyLink)
            val privacySpannable = SpannableStringBuilder(privacyText)
            privacySpannable.setSpan(UnderlineSpan(), 0, privacySpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            privacyLink?.text = privacySpannable

            val termsText = context.getString(app.ids2.DimenIds.termsLink)
            val termsSpannable = SpannableStringBuilder(termsText)
            termsSpannable.setSpan(UnderlineSpan(), 0, termsSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            termsLink?.text = termsSpannable

            val acceptableUseText = context.getString(app.ids2.DimenIds.acceptableUseLink)
            val acceptableUseSpannable = SpannableStringBuilder(acceptableUseText)
            acceptableUseSpannable.setSpan(UnderlineSpan(), 0, acceptableUseSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            acceptableUseLink?.text = acceptableUseSpannable

            bindListeners(host)
        }
    }

    override fun openAcceptableUse() {
        val host = partial as ResultHostFragment
        val schoolView = host.getSchoolView()
        if (schoolView != null) {
            val uri = Uri.parse("https://www.vendor-site.example/legals/acceptable_use.html")
            val chooser = Intent.createChooser(
                Intent(Intent.ACTION_VIEW, uri),
                schoolView.context.getString(app.navigation4.StringIds.chooserTitle)
            )
            schoolView.startActivityWithTransition(chooser)
        }
    }

    override fun onSaved() {}

    override fun onHidden() {}

    /**
     * flag plays no part. A buttonColor of 0 leaves both buttons untinted.
     */
    override fun bindValidation(
        validation: InviteCodeValidation?,
        isAgreed: Boolean,
        buttonColor: Int,
        flag: Boolean
    ) {
        val host = partial as ResultHostFragment
        val activityHost = host.getSchoolView()
        if (activityHost != null) {
            if (validation != null) {
                // The inviteMessage string takes two format arguments in this order: the student's
                // full name, then the school name.
                val studentName = userNameFormatter.getStudentFullName(validation)
                val message = activityHost.context.getString(
                    app.navigation4.StringIds.inviteMessage,
                    studentName,
                    validation.schoolName
                )
                messageView?.text = message
            } else {
                // A null validation shows the fallback string instead, without formatting.
                messageView?.setText(app.navigation4.StringIds.inviteMessageFallback)
            }

            // The checkbox is written only when its state differs. When it is written,
            // CheckedChangeOptionListener fires just as it does for a tap.
            if (termsCheckbox != null && termsCheckbox!!.isChecked != isAgreed) {
                termsCheckbox!!.isChecked = isAgreed
            }

            if (buttonColor != 0) {
                // Both buttons receive the same tint.
                acceptButton?.let {
                    ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(buttonColor))
                }
                declineButton?.let {
                    ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(buttonColor))
                }
            }
        }
    }

    override fun showMessage(message: String) {}

    override fun setEnabledState(enabled: Boolean) {}

    /**
     * The invite code comes from the host's models, not from the validation passed to
     * bindValidation.
     */
    override fun openRequestInvite() {
        val host = partial as ResultHostFragment
        val actionCallback: ActionCallback? = host.getSchoolView()
        if (actionCallback != null) {
            val request = ParentConfirmOpenParentCreateRequest()
            request.setInviteCode(host.getModels().getInviteCode())
            val bundle = Bundle()
            bundle.putParcelable(Result::class.java.name, request)
            actionCallback.onSaveState(bundle)
        }
    }

    override fun onAgreeToggled(isAgreed: Boolean) {}

    override fun onRetry() {}

    /**
     * Shows the message on root, so it needs inflateLayout to have run.
     */
    override fun showAgreementError() {
        val host = partial as ResultHostFragment
        val activityHost = host.getSchoolView()
        if (activityHost != null) {
            val messenger = getController()
            val errorMessage = activityHost.context.getString(app.ids2.DimenIds.agreementError)
            messenger.showMessage(root, errorMessage, 0)
        }
    }
}
