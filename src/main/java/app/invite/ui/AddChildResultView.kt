/*
 * Drives the result screen for linking a child by invite code: it inflates the layout, wires the
 * two buttons to listeners built from the hosting fragment, and shows the confirmation or failure
 * states. Most methods first get the host activity from the fragment and return silently when it
 * is gone, so nothing is drawn after detachment. Submitting turns on the loading state and
 * executes a LinkStudentRequest with the presenter's invite code. Finishing sets the activity
 * result and navigates on, whether or not linking succeeded. onViewCreated must run first, because
 * the other methods use root and the views it sets.
 */
package app.invite.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.BaseScreen
import app.format.NameFormatter
import app.format.UserNameFormatter
import app.requests2.LinkStudentRequest
import app.settings.listeners.ActionButtonClickListener
import app.settings.listeners.ResultClickListener
import coreres.CommonStrings
import fragmentargs.ResultHostFragment
import uk.co.pelrevan.android.ui.fragments.BaseParentConfirmFragment
import inviteres.IdRes
import inviteres.LayoutRes
import app.navigation4.StringIds
import contracts.ParentConfirmView as InviteResultView
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.ui.fragments.intents.AddChildResultFragmentIntent

class AddChildResultView(partial: ResultHostFragment, inflater: LayoutInflater, container: ViewGroup?) : BaseScreen(partial, inflater, container), InviteResultView {

    /**
     * Formatter used only by showValidationResult to build the student's full name from the
     * validation result.
     */
    private var validationMapper: NameFormatter = UserNameFormatter()

    override lateinit var root: View

    private var resultText: TextView? = null
    private var primaryButton : Button? = null
    private var secondaryButton: Button? = null

    /**
     * Bound to the loading_view id; setRefreshing shows it while a request is running and hides it
     * otherwise.
     */
    private var contentView: View? = null

    private fun bindActions(fragment: ResultHostFragment) {
        primaryButton?.setOnClickListener(ActionButtonClickListener(fragment))
        secondaryButton?.setOnClickListener(ResultClickListener(fragment))
    }

    override fun onPageSelected() {}

    override fun showLinkFailedMessage() {
        val host = (partial as ResultHostFragment).getHostActivity() ?: return
        getController().showMessage(root, host.getString(StringIds.request_failed), -1)
    }

    override fun onPageDeselected() {}

    override fun onViewCreated() {
        val fragment = partial as ResultHostFragment
        // Without a host activity nothing is inflated, so root stays uninitialised and the view
        // fields stay null; the null-safe calls elsewhere tolerate the null fields.
        if (fragment.getHostActivity() == null) return
        root = layoutInflater.inflate(LayoutRes.add_child_result, container, false)
        resultText = root.findViewById<View>(IdRes.result_text) as TextView?
        primaryButton = root.findViewById<View>(IdRes.primary_button) as Button?
        secondaryButton = root.findViewById<View>(IdRes.secondary_button) as Button?
        contentView = root.findViewById<View>(IdRes.loading_view)

        bindActions(fragment)
    }

    override fun hideKeyboard() {}

    override fun showLinkErrorMessage() {
        val host = (partial as ResultHostFragment).getHostActivity() ?: return
        getController().showMessage(root, host.getString(CommonStrings.error_request), -1)
    }

    override fun showErrorMessage() {
        val host = (partial as ResultHostFragment).getHostActivity() ?: return
        getController().showMessage(root, host.getString(CommonStrings.error_generic), -1)
    }

    override fun showValidationResult(result: InviteCodeValidation?, refreshing: Boolean, errorMessageId: Int, refreshSchool: Boolean) {
        val host = (partial as ResultHostFragment).getHostActivity() ?: return
        // A non-null result fills the confirmation string with the formatted full name and the
        // school name; a null result shows the fixed unknown-student text instead.
        result?.let {
            val text = host.getString(CommonStrings.link_student_confirmation, validationMapper.getStudentFullName(it), it.schoolName)
            getResultText()?.text = text
        } ?: run {
            getResultText()?.setText(CommonStrings.link_student_unknown)
        }
    }

    override fun submitInviteCode() {
        val host = (partial as ResultHostFragment).schoolView ?: return
        // The loading state is switched on before the request is executed, and the schoolView
        // guard above means no request is sent when the host has none.
        setRefreshing(true)
        val request = LinkStudentRequest()
        request.setInviteCode((partial as ResultHostFragment).presenter.getInviteCode())
        request.execute(host)
    }

    override fun showMessage(msg: String) {
        if ((partial as ResultHostFragment).getHostActivity() == null) return
        getController().showMessage(root, msg, -1)
    }

    override fun onAddChildFinished(success: Boolean) {
        val host = (partial as ResultHostFragment).getHostActivity() ?: return
        // The failure message is only an extra notice: the result code and navigation below run
        // for both outcomes.
        if (!success) {
            footerStyle.showMessage(host, host.getString(StringIds.add_child_failed), 0)
        }
        // 3001 is the activity's result (the main screen reloads the settings for it), set before
        // navigation.
        host.setResult(3001)
        (partial as ResultHostFragment).getNavigator()?.navigateTo(AddChildResultFragmentIntent())
    }

    override fun showKeyboard() {}

    override fun onResultShown() {}

    fun getResultText(): TextView? {
        return resultText
    }

    fun setResultText(resultText: TextView?) {
        this.resultText = resultText
    }

    fun getContentView(): View? {
        return contentView
    }

    fun setContentView(contentView: View?) {
        this.contentView = contentView
    }

    /**
     * Forwards the flag to the presenter and mirrors it on the loading view; for example, true
     * makes it VISIBLE and false makes it GONE, so it takes no layout space.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if ((partial as ResultHostFragment).getHostActivity() == null) return
        (partial as BaseParentConfirmFragment).presenter.setRefreshing(refreshing)
        getContentView()?.visibility = if (refreshing) View.VISIBLE else View.GONE
    }
}
