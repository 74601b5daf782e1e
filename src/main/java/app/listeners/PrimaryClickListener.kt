package app.listeners

import android.view.View
import android.view.View.OnClickListener
import app.ui.listeners2.BaseClickListener
import fragmentargs.ResultHostFragment

/**
 * ClickListener that asks the invite code view of the [ResultHostFragment] to submit.
 */
class PrimaryClickListener(private val fragment: ResultHostFragment) : BaseClickListener(), OnClickListener {

    override fun onClick(v: View) {
        // Clicks made after the host view is gone do nothing.
        fragment.hostView ?: return
        // If the invite code view is null, the click is silently ignored.
        fragment.inviteCodeView?.onSubmit()
    }

}
