package app.settings.listeners

import android.view.View
import app.settings.fragments.NameFormFragment
import app.ui.listeners2.BaseClickListener

/**
 * Refreshes the provider, only while host callbacks are still attached.
 */
class RefreshActionClickListener(private val fragment: NameFormFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.hostCallbacks != null) {
            val actionView = fragment.provider

            actionView?.refresh()
        }
    }
}
