package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import fragmentargs.ResultHostFragment

/**
 * Clears the invite code field while the fragment has a host activity.
 */
class ActionButtonClickListener(private val fragment: ResultHostFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.hostActivity != null) {
            val view = fragment.inviteCodeView

            view?.clearInviteCode()
        }
    }
}
