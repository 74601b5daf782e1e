/*
 * Forwards a click to the host's action control, but only while the host has an activity; a null
 * control turns the click into a no-op.
 */
package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import fragmentargs.InviteCodeHost

class ActionClickListener(private val fragment: InviteCodeHost) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.hostActivity != null) {
            val control = fragment.actionControl
            control?.performAction()
        }
    }
}
