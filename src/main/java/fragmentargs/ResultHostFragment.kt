package fragmentargs

import app.focus.FocusRequestHandler
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.base.ContentViewProvider
import app.base2.SchoolView
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.ui.actions.ActionCallback

/**
 * The result step after an invite code (parent confirm and terms) as its views, listeners and
 * activities see it: the step's presenter, its content view and the hosting activity. The several
 * names the listeners read for one thing are defaults over the one the fragment gives.
 */
interface ResultHostFragment : HostFragment {

    /** The step's content view; it takes the focus. */
    val contentHolder: ContentViewProvider?

    val presenter: Presenter

    val inviteCodeView: Presenter?
        get() = presenter

    val settingsModel: Presenter
        get() = presenter

    fun getModels(): Presenter = presenter

    fun getContract(): Presenter? = presenter

    /** The fragment's activity; BaseAppFragment gives it. */
    fun getHostActivity(): FragmentActivity?

    /** Takes the request that the step hands on to the activity. */
    val actionCallback: ActionCallback?
        get() = getSchoolView()

    fun getActivityContext(): Context? = context

    /** The settings activity's focus manager while the step is open; null once it has left. */
    fun setFocusManager(focusManager: FocusRequestHandler?)

    interface Presenter {
        /** Whether the parent already has an account (sign in) or makes one (register). */
        val isSignedIn: Boolean

        fun getInviteCode(): String?

        fun setOption(checked: Boolean, notify: Boolean)

        fun showInviteCode(validation: InviteCodeValidation?, animated: Boolean)

        fun setBrandColor(color: Int, disabled: Boolean)

        fun clearInviteCode()

        fun onSubmit()

        fun submit()

        fun goBack()

        fun showLogin()

        fun showRegister()

        fun onViewCreated()

        fun onStart()

        fun saveState(outState: Bundle)

        fun restoreState(savedInstanceState: Bundle?)
    }
}
