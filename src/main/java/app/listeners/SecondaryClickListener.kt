package app.listeners

import android.view.View
import android.view.View.OnClickListener
import app.ui.listeners2.BaseClickListener
import fragmentargs.InviteCodeHost

/**
 * ClickListener that tells the action control of the [InviteCodeHost] to move on.
 */
class SecondaryClickListener(private val fragment: InviteCodeHost) : BaseClickListener(), OnClickListener {

    override fun onClick(v: View) {
        // Clicks made after the host view is gone do nothing.
        fragment.hostView ?: return
        // If the action control is null, the click is silently ignored.
        fragment.actionControl?.onNext()
    }

}
