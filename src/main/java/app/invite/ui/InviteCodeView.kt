/*
 * Runs the invite code entry screen: it inflates the layout, attaches click, text-change and
 * keyboard-action listeners built from the host, and checks an entered code before sending it.
 * Submission reads the selected school and the entered code from the host's presenter, validates
 * the code locally with a CodeValidator, and only then executes a CheckInviteCodeRequest. A
 * validated code and the school search are both handed back to the host as a Parcelable request
 * stored in a Bundle under the Result class name. Methods that show a message return silently when
 * the host activity is gone, and they rely on onViewCreated having set root.
 */
package app.invite.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.base.BaseScreen
import app.collections.CollectionUtils
import app.format.resolveDrawable
import app.requests2.OpenSchoolSearchRequest
import app.settings.listeners.ActionClickListener
import app.ui.listeners2.InfoClickListener
import app.ui.listeners2.SearchTextWatcher
import coreres.AttrRes
import coreres.CommonStrings
import app.navigation4.DimenRes
import app.resources2.ViewIdIds
import invitecode.CodeValidator
import invitecode.DefaultCodeValidator
import fragmentargs.InviteCodeHost
import inviteres.DrawableRes
import inviteres.IdRes
import inviteres.LayoutRes
import app.navigation4.StringIds
import invitescreen.ActionControl
import androidx.core.content.ContextCompat as DrawableResources
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.requests.CheckInviteCodeRequest
import uk.co.pelrevan.android.ui.fragments.requests.CodeOpenParentConfirmRequest

/**
 * Container for the invite code progress, secondary views and listeners.
 *
 */
class InviteCodeView(partial: InviteCodeHost, inflater: LayoutInflater, container: ViewGroup?) :
    BaseScreen(partial, inflater, container), ActionControl {

    override lateinit var root: View

    private var nextButton : Button? = null
    private var progressView: View? = null
    private var inviteCodeInput: EditText? = null
    private var secondaryView: View? = null

    private var schoolNextButton: Button? = null
    private var schoolView: View? = null

    /**
     * Local check applied before any network request: isValid decides the not-authorised message
     * and isSupported decides the expired message.
     */
    private val codeValidator: CodeValidator = DefaultCodeValidator()

    private fun bindListeners(host: InviteCodeHost) {
        nextButton?.setOnClickListener(ActionClickListener(host))
        inviteCodeInput?.addTextChangedListener(SearchTextWatcher(host))
        // The editor action lets the keyboard's Done key or a hardware Enter submit the same way a
        // tap on the next button does.
        inviteCodeInput?.setOnEditorActionListener { v, actionId, event ->
            onInviteEditorAction(v, actionId, event)
        }
        // getNextButton returns schoolNextButton, which is bound to the next_button id, so this is
        // a different button from nextButton above, which is bound to school_button.
        getNextButton()?.setOnClickListener(InfoClickListener(host))
    }

    private fun onInviteEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when {
            // Returning true consumes the event, so the editor takes no default action; any other
            // action or key returns false and keeps the default handling.
            actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) -> {
                getNextButton()?.performClick()
                return true
            }
        }
        return false
    }

    override fun onViewCreated() {
        val host = partial as InviteCodeHost
        // With no attached activity nothing is inflated and root stays uninitialised, so every
        // later method that reads root depends on this having run past the guard.
        if (host.attachedActivity() == null) return
        root = layoutInflater.inflate(LayoutRes.invite_code, container, false)
        nextButton = root.findViewById<View>(IdRes.school_button) as Button?
        progressView = root.findViewById<View>(IdRes.progress_view) as View?
        inviteCodeInput = root.findViewById<View>(IdRes.invite_code_input) as EditText?
        secondaryView = root.findViewById<View>(ViewIdIds.secondary_view) as View?

        schoolNextButton = root.findViewById<View>(IdRes.next_button) as Button?
        schoolView = root.findViewById<View>(IdRes.loading_view) as View?

        bindListeners(host)
    }

    override fun submitInviteCode() {
        val host = (partial as InviteCodeHost).activityHost() ?: return
        // Checks run in a fixed order. No school prompts for one through the host tab, and no code
        // shows not-authorised. An invalid code also shows not-authorised, and a valid but
        // unsupported code shows the expired message. Only a valid, supported code is sent.
        val school = (partial as InviteCodeHost).presenter().school ?: run {
            // no school selected
            host.setSelectedTab(StringIds.select_school_prompt, 0)
            return
        }
        val inviteCode = (partial as InviteCodeHost).presenter().getEnteredInviteCode() ?: run {
            showNotAuthorisedMessage()
            return
        }
        if (codeValidator.isValid(inviteCode)) {
            if (codeValidator.isSupported(inviteCode)) {
                (partial as InviteCodeHost).setProcessing(true)
                val checkInviteCodeRequest = CheckInviteCodeRequest()
                checkInviteCodeRequest.setInviteCode(inviteCode)
                checkInviteCodeRequest.setSchool(school)
                // The current user's student ids are copied into a new ArrayList, or an empty list
                // is used when there is no current user.
                checkInviteCodeRequest.setExistingStudentIds(ArrayList(
                    host.currentUser?.studentIds ?: CollectionUtils.emptyList()))
                checkInviteCodeRequest.execute(host)
            } else {
                showInviteExpired()
            }
        } else {
            showNotAuthorisedMessage()
        }
    }

    override fun onInviteCodeValidated(inviteCode: InviteCodeValidation) {
        val host = (partial as InviteCodeHost).activityHost() ?: return
        // The entered code is cleared once it has been validated, before the confirm request is
        // passed on.
        inviteCodeInput?.setText("")
        val confirmRequest = CodeOpenParentConfirmRequest()
        confirmRequest.setInviteCode(inviteCode)
        val result = Bundle()
        // The key is the Result class name, the same key openAddChildScreen uses for its school
        // search request.
        result.putParcelable(Result::class.java.name, confirmRequest)
        host.onSaveState(result)
    }

    override fun showInviteExpired() {
        if ((partial as InviteCodeHost).activityHost() == null) return
        getController().showMessage(root, root.context.getString(StringIds.invite_code_rejected), 0)
        onAddChildDone()
    }

    override fun showFailureMessage() {
        if ((partial as InviteCodeHost).activityHost() == null) return
        getController().showMessage(root, root.context.getString(StringIds.request_failed), 0)
    }

    override fun onTabStateChanged(schoolId: Int, state: Boolean) {}

    override fun onPageDeselected() {}

    override fun onPageSelected() {}

    override fun getNextButton(): Button? {
        return schoolNextButton
    }

    override fun getSecondaryView(): View? {
        return schoolView
    }

    override fun showErrorMessage() {
        if ((partial as InviteCodeHost).activityHost() == null) return
        getController().showMessage(root, root.context.getString(CommonStrings.error_generic), 0)
    }

    override fun showMessage(msg: String) {
        if ((partial as InviteCodeHost).activityHost() == null) return
        getController().showMessage(root, msg, 0)
    }

    override fun showInvalidCodeMessage() {}

    override fun getInviteCodeInput(): EditText? {
        return inviteCodeInput
    }

    override fun showSchoolName(school: School?) {
        // Builds three spaces, the school name, then three more spaces, and replaces the first and
        // last space with icons. For the name "Oak" the text is nine characters long, the start
        // icon covers index 0 and the end icon covers index 8. With a null school it is six
        // spaces, with icons at 0 and 5.
        val builder = SpannableStringBuilder()
        builder.append("   ")
        if (school != null) {
            builder.append(school.name)
        }
        builder.append("   ")
        val ic: Drawable? = root.context.theme.resolveDrawable(root.context, AttrRes.school_icon)
        ic?.let {
            // ImageSpan draws a drawable at its bounds, so each icon is given a square size from
            // school_icon_size before use; a drawable that fails to resolve is simply left out.
            it.setBounds(0, 0, root.context.resources.getDimensionPixelSize(DimenRes.school_icon_size), root.context.resources.getDimensionPixelSize(DimenRes.school_icon_size))
            val span = ImageSpan(ic, ImageSpan.ALIGN_BOTTOM)
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val d: Drawable? = DrawableResources.getDrawable(root.context, DrawableRes.ic_school_end)
        d?.let {
            it.setBounds(0, 0, root.context.resources.getDimensionPixelSize(DimenRes.school_icon_size), root.context.resources.getDimensionPixelSize(DimenRes.school_icon_size))
            val ds = ImageSpan(d, ImageSpan.ALIGN_BOTTOM)
            builder.setSpan(ds, builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The text goes on nextButton, the school_button view, not on the button getNextButton
        // returns.
        nextButton?.text = builder
    }

    override fun openAddChildScreen() {
        val host = (partial as InviteCodeHost).activityHost() ?: return
        val schoolSearchRequest = OpenSchoolSearchRequest()
        val result = Bundle()
        result.putParcelable(Result::class.java.name, schoolSearchRequest)
        host.onSaveState(result)
    }

    fun onAddChildDone() {}

    fun showNotAuthorisedMessage() {
        if ((partial as InviteCodeHost).activityHost() == null) return
        getController().showMessage(root, root.context.getString(StringIds.invalid_invite_code), 0)
    }

    fun setInviteCodeInput(input: EditText?) {
        inviteCodeInput = input
    }

    fun setSchoolView(view: View?) {
        schoolView = view
    }

    fun setSchoolNextButton(button: Button?) {
        schoolNextButton = button
    }

    fun setProgressView(view: View?) {
        progressView = view
    }
}
