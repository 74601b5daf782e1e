/*
 * Shows an email verification screen inside a host view obtained from the partial. initViews
 * builds everything first: it inflates a themed layout and styles the refresh indicator, the
 * stroked description box, the partly clickable link text and the action button. Most other
 * methods read root or the views it sets, so initViews must run before them. bindCallback feeds
 * profile state into the description and the refresh indicator. The remaining overrides show
 * toasts, set the host title or navigate home through the partial's navigator.
 */
package app.verification2

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.base.BaseScreen
import fragmentargs.HostFragment as EmailVerificationPartial
import app.navigation2.JetpackArgs
import app.validation.mapping.DefaultValidationStatusMapper
import app.validation.mapping.ValidationStatusMapper
import app.verification.presenter.EmailVerificationViewContract as EmailVerificationView
import app.verification3.EmailVerificationMessage
import app.verification3.ProfileMessages
import app.verification3.ValidationState
import mr.R
import com.google.android.material.shape.MaterialShapeDrawable
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.PluralIds
import app.navigation4.StringIds
import tr.EmailLinkClickListener
import tr.ResendClickListener
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/** Displays the email verification interface to the user. */
class EmailVerificationFragment(
    partial: EmailVerificationPartial,
    inflater: LayoutInflater,
    container: ViewGroup?,
) : BaseScreen(partial, inflater, container), EmailVerificationView {
    /**
     * These four view references stay null until initViews finds them. Every use goes through a
     * safe call, so each use does nothing before then.
     */
    private var refreshLayout: SwitchableSwipeRefreshLayout? = null
    private var linkView: TextView? = null
    private var descriptionView: TextView? = null
    private var actionButton: Button? = null
    private val stateMapper: ValidationStatusMapper = DefaultValidationStatusMapper()

    /**
     * Only initViews sets this. Reading it earlier, or after initViews returned early because
     * there was no host, throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    /**
     * Takes the first remote message whose code equals the profile's verification code, so later
     * duplicates are ignored. With no profile, the compared code is null, and only a message with
     * a null code matches.
     */
    override fun bindCallback(fragmentState: ProfileMessages) {
        showDescription(
            stateMapper.toValidationStatus(fragmentState.getProfile()?.userInfoEmailVerification),
            fragmentState.getRemoteMessages()
                .firstOrNull {
                    it.code ==
                        fragmentState.getProfile()?.userInfoEmailVerification?.code
                },
        )

        // The indicator follows the flag on every callback, so it turns off again once the state
        // is no longer flagged.
        setRefreshing(fragmentState.isFlagged())
    }

    /**
     * If we have a message, display that. otherwise, display deriving contents from validation
     * status.
     */
    private fun showDescription(
        validationState: ValidationState,
        verificationMessage: EmailVerificationMessage?,
    ) {
        (
            verificationMessage?.description
                ?: validationState.code
                ?.let(root.context::getString)
                ?: ""
        ).also { description -> descriptionView?.text = description.ifEmpty { root.context.getString(R.string.f) } }
    }

    private fun setRefreshing(visible: Boolean) {
        refreshLayout?.isRefreshing = visible
    }

    override fun initViews() {
        // Returns before inflating when the partial has no host view, which leaves root and all
        // four views unset.
        val host = (partial as EmailVerificationPartial).schoolView ?: return

        // Inflates the layout with the host's context under the screen's style.
        val hostContext = ContextThemeWrapper(host.context, PluralIds.resC)

        // Cloning the inflater in the themed context makes the inflated views resolve attributes
        // against that style. Because attachToRoot is false, root is not added to container here.
        root =
            layoutInflater
                .cloneInContext(hostContext)
                .inflate(R.layout.email_verification, container, false)

        refreshLayout = root.findViewById(R.id.d)
        // While refreshing, the indicator cycles through these colours; the first is listed twice,
        // so it shows twice per cycle.
        refreshLayout?.setColorSchemeResources(
            ColorRes2.resS,
            ColorRes2.resS,
            ColorRes2.resV,
            ColorRes2.resT,
        )
        refreshLayout?.setSwitchedOn(false)

        // Both helpers and the button setup read root, so they must follow its inflation.
        setupDescriptionView()
        setupLinkText()

        actionButton = root.findViewById(R.id.a)
        actionButton?.setBackgroundColor(ContextCompat.getColor(root.context, ColorRes2.resW))
        bindActionButton()
    }

    /**
     * Binds the description view and draws its stroked, transparent background in code.
     */
    private fun setupDescriptionView() {
        descriptionView = root.findViewById(R.id.b)

        // Fill is transparent, so only the stroke shows around the description text.
        val background = MaterialShapeDrawable()
        background.setFillColor(ContextCompat.getColorStateList(root.context, android.R.color.transparent))
        // Stroke width and corner radius come from dimension resources rounded to whole pixels,
        // then widened to Float for the drawable.
        background.setStroke(
            root.context.resources.getDimensionPixelSize(DimenRes.resE).toFloat(),
            ContextCompat.getColor(root.context, ColorRes2.resX),
        )
        background.setCornerSize(root.context.resources.getDimensionPixelSize(DimenRes.resH).toFloat())
        descriptionView?.let { ViewCompat.setBackground(it, background) }
    }

    private fun bindActionButton() {
        actionButton?.setOnClickListener(ResendClickListener(partial as EmailVerificationPartial))
    }

    private fun setupLinkText() {
        linkView = root.findViewById(R.id.e)
        val suffix = root.context.getString(R.string.b)
        // fullString is a format string filled with suffix, so suffix should appear inside it; it
        // becomes the only clickable part.
        val fullString = root.context.getString(R.string.c, suffix)

        val textContent = buildLinkText(suffix, fullString)

        linkView?.text = textContent
        // LinkMovementMethod lets the TextView deliver taps to ClickableSpans; without it the span
        // is drawn but never receives clicks.
        linkView?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun buildLinkText(
        resendEmail: String,
        fullString: String,
    ): SpannableStringBuilder {
        val textContent = SpannableStringBuilder(fullString).apply {
            // The span covers the first occurrence of resendEmail, so fullString must contain it.
            // For example, a 6-character suffix starting at 14 in a 20-character string gives the
            // range 14 to 20. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
            // the span.
            setSpan(
                object : ClickableSpan() {
                    // The listener is built once per span, so every tap reuses the same instance.
                    private val listener = EmailLinkClickListener(partial as EmailVerificationPartial)
                    override fun onClick(v: View) {
                        listener.onClick(v)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // super applies the paint's default link colour and underline, and the
                        // next two lines then override both.
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = ContextCompat.getColor(root.context, ColorRes2.resS)
                    }
                },
                fullString.indexOf(resendEmail),
                fullString.indexOf(resendEmail) + resendEmail.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        return textContent
    }

    /**
     * Navigates to the home screen for the current profile. It returns silently when there is no
     * host or no profile, and skips navigation when the navigator is null.
     */
    override fun resendEmail() {
        val host = (partial as EmailVerificationPartial).schoolView ?: return
        val profile = host.profile ?: return
        // selectedChild may be null; in that case featureAccessProfile is also null.
        val selectedUser = host.background.selectedChild

        // Opens the home screen for the profile, carrying a copy of the selected child if any.
        val intent =
            HomeFragmentIntent(
                navigationArguments =
                    JetpackArgs(
                        dataAccessId = profile.id,
                        featureAccessProfile = selectedUser?.let { Profile().apply { consume(it) } },
                    ),
                userType = profile.reducedUserType,
            )
        (partial as EmailVerificationPartial).navigator?.navigate(intent)
    }

    /**
     * Like onBack, onStart and onStop, this shows a short toast built from root's context, so it
     * needs initViews to have set root. They differ only in the message resource.
     */
    override fun onVerified() {
        Toast.makeText(
                root.context,
                R.string.d,
                Toast.LENGTH_SHORT,
            )
            .show()
    }

    /**
     * Does nothing when the partial has no host view.
     */
    override fun showMessage(resultCode: String) {
        (partial as EmailVerificationPartial).schoolView?.setTitle(resultCode)
    }

    override fun onBack() {
        Toast.makeText(
                root.context,
                StringIds.checkDetailsAndTryAgain,
                Toast.LENGTH_SHORT,
            )
            .show()
    }

    override fun onStart() {
        Toast.makeText(
                root.context,
                R.string.a,
                Toast.LENGTH_SHORT,
            )
            .show()
    }

    override fun onStop() {
        Toast.makeText(
                root.context,
                R.string.e,
                Toast.LENGTH_SHORT,
            )
            .show()
    }
}
