package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import fragmentargs.ResultHostFragment

/**
 * The confirm button: while the fragment has a host activity it asks the step's presenter to send
 * the code (clearInviteCode, which the settings' confirm step takes as its submit).
 */
class ActionButtonClickListener(private val fragment: ResultHostFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.getHostActivity() != null) {
            val view = fragment.inviteCodeView

            view?.clearInviteCode()
        }
    }
}
